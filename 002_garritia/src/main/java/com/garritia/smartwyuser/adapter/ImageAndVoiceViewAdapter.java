/*
 * Shows a list of AffairAttachmentsInfoJson attachments. Rows of source type 1 load their URL into
 * an ImageView that opens ShowManyPhotoActivity when tapped, and voice rows get a button that
 * starts or stops playback. Playback goes through the shared instance from Player.getInstance().
 * The static playingAdapter records which adapter started the current clip, so starting a clip in
 * another adapter resets the first one's state. A single isPlay flag per adapter picks the icon
 * for every voice row, and updatePlayIndex changes it and rebinds the rows.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garritia.appkits.system.StringUtils;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.pojo.json.AffairAttachmentsInfoJson;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.other.ShowManyPhotoActivity;
import com.garritia.smartwyuser.util.Player;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageAndVoiceViewAdapter extends BaseAdapterNew {
    private static Logger logger = LoggerFactory.getLogger(ImageAndVoiceViewAdapter.class);

    private Context context = null;
    private List<AffairAttachmentsInfoJson> data = null;
    /**
     * One flag for the whole adapter rather than one per row. It becomes true on a start tap and
     * false on a stop tap or the player's completion callback.
     */
    private boolean isPlay = false;
    private Player player = null;
    /**
     * Static, so every instance in the process shares it. It points at the adapter whose clip was
     * started last and has not yet stopped or completed, or it is null.
     */
    private static ImageAndVoiceViewAdapter playingAdapter = null;

    private ImageAndVoiceListener listener = null;

    /**
     * Passed to Player.startPlay with each URL; it stays -1 until a caller sets it.
     */
    private int parentIndex = -1;

    public ImageAndVoiceViewAdapter(Context context, List<AffairAttachmentsInfoJson> data, int dw, int dh) {
        this.context = context;
        this.data = data;
        this.dw = dw;
        this.dh = dh;

        player = Player.getInstance();
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        logger.debug("setParentIndex() - this.parentIndex:{}, parentIndex:{}", this.parentIndex, parentIndex);
        this.parentIndex = parentIndex;
    }

    public ImageAndVoiceListener getListener() {
        return listener;
    }

    public void setListener(ImageAndVoiceListener listener) {
        this.listener = listener;
    }

    public static interface ImageAndVoiceListener {
        void onRefresh(int index, boolean isPlay);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data == null ? null : data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListItem listItem;
        // The sub-views are found and sized only when a row is inflated. Recycled rows get them
        // back from the ListItem tag.
        if (view == null) {
            view = View.inflate(context, R.layout.image_voice_file_item_layout, null);
            listItem = new ListItem();

            listItem.rl_img = (RelativeLayout) view.findViewById(R.id.rl_img);
            setViewParams(listItem.rl_img, null, null, null, 110);

            listItem.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            setViewParams(listItem.iv_img, null, null, 100, 100);

            listItem.rl_voice = (RelativeLayout) view.findViewById(R.id.rl_voice);
            setViewParams(listItem.rl_voice, null, null, 100, 100);

            listItem.iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
            setViewParams(listItem.iv_voice, null, null, 48, 48);

            view.setTag(listItem);

        } else {
            listItem = (ListItem) view.getTag();
        }

        final AffairAttachmentsInfoJson info = data.get(position);
        if (info.getSource_type() == 1) {
            listItem.rl_voice.setVisibility(View.GONE);

            // The URL is kept as the view's tag and read back in the click handler, which opens
            // the photo screen only for a non-blank URL.
            listItem.iv_img.setTag(info.getUrl());
            listItem.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String fileUrl = (String) v.getTag();
                        if (!StringUtils.isBlank(fileUrl)) {
                            Intent intent = new Intent(context, ShowManyPhotoActivity.class);
                            intent.putExtra("fileUrl", fileUrl);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }

                }
            });

            imageLoad(listItem.iv_img, info.getUrl());
        } else if (info.getSource_type() == 6 || info.getSource_type() == 7) {// 语音
            listItem.rl_voice.setVisibility(View.VISIBLE);

            // index and url are captured at bind time, and the handler reads them from the tag of
            // the tapped view.
            VoiceInfo voiceInfo = new VoiceInfo();
            voiceInfo.index = position;
            voiceInfo.url = info.getUrl();

            listItem.rl_voice.setTag(voiceInfo);
            listItem.rl_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        VoiceInfo voiceInfo = (VoiceInfo) v.getTag();
                        logger.debug("onClick() - curPlayIndex:{}, index:{}", isPlay, voiceInfo.index);
                        // The same button toggles playback. When isPlay is true it stops;
                        // otherwise it first sets the flag, which rebinds the rows, and then
                        // starts the clip.
                        if (isPlay) {
                            stopPlay();

                        } else {
                            updatePlayIndex(true);

                            String fileUrl = voiceInfo.url;
                            playVoice(fileUrl);
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            });
        } else {
            listItem.rl_voice.setVisibility(View.GONE);
            logger.warn("未知附件类型");
        }

        // Applied to every row after the branches above, including rows whose voice layout is
        // hidden.
        if (isPlay) {
            listItem.iv_voice.setBackgroundResource(R.drawable.img_voice_player_icon);
        } else {
            listItem.iv_voice.setBackgroundResource(R.drawable.img_voice_icon);
        }

        return view;
    }

    private void playVoice(final String url) {
        logger.debug("playVoice() - url:{}", url);

        // If adapter A is playing and a voice row in adapter B is tapped, A is reset to not
        // playing and B becomes playingAdapter. The shared player then plays B's clip.
        if (playingAdapter != null && playingAdapter != this) {
            playingAdapter.updatePlayIndex(false);
        }
        playingAdapter = this;

        // 通知刷新ui
        player.setPlayListener(new Player.PlayListener() {
            @Override
            public void onCompletion() {
                logger.debug("playVoice() - setPlayListener() - 播放完成.");
                // Clears playingAdapter only while it still points here, so an adapter that has
                // since taken over stays registered. This adapter's flag is reset either way.
                if (playingAdapter == ImageAndVoiceViewAdapter.this) {
                    playingAdapter = null;
                }
                updatePlayIndex(false);
            }
        });

        // The completion listener is set before startPlay and play, so the callback for this clip
        // reaches this adapter.
        player.startPlay(url, parentIndex);
        player.play();

    }

    class ListItem {
        public RelativeLayout rl_img, rl_voice;
        public ImageView iv_img, iv_voice;
    }

    private void stopPlay() {
        logger.debug("stopPlay() - ");
        player.stop();
        // Same guard as in the completion callback: the static reference is cleared only if this
        // adapter holds it.
        if (playingAdapter == this) {
            playingAdapter = null;
        }
        updatePlayIndex(false);
    }

    /**
     * Stores the argument into isPlay and calls notifyDataSetChanged, so getView rebinds every row
     * and the voice icons follow the flag.
     */
    private void updatePlayIndex(boolean index) {
        isPlay = index;
        notifyDataSetChanged();
    }

    public class VoiceInfo {
        public int index;
        public String url;
    }

    public boolean getCurPlayIndex() {
        return isPlay;
    }

    /**
     * Unlike updatePlayIndex, this does not refresh the rows, so the icons change only on the next
     * bind.
     */
    public void setCurPlayIndex(boolean curPlayIndex) {
        this.isPlay = curPlayIndex;
    }
}
