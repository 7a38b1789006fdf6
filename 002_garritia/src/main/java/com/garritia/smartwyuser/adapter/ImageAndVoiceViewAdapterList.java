/*
 * Shows one row per attachment: type 1 rows show the image and open ShowManyPhotoActivity on tap,
 * and type 6 or 7 rows show a voice button that starts or stops playback through the shared
 * Player. Playback state is a single isPlay flag for the whole adapter. updatePlayIndex sets it
 * and then calls ImageAndVoiceListener.onRefresh, so the host can redraw and getView can pick the
 * voice icon again. The host should call setParentIndex and setListener before any voice row is
 * tapped. Otherwise -1 is passed to Player and no refresh is sent.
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

/**
 * 功    能：附件图片和录音文件适配器
 */
public class ImageAndVoiceViewAdapterList extends BaseAdapterNew {

	private static Logger logger = LoggerFactory
			.getLogger(ImageAndVoiceViewAdapterList.class);
	
	private Context context = null;  //上下文
	private List<AffairAttachmentsInfoJson> data = null; //数据源
	/**
	 * One flag for the whole adapter, not one per row: any voice row click toggles it, and getView
	 * reads it to choose the icon of every row.
	 */
	private boolean isPlay = false; //播放状态
	/**
	 * Player instance shared with the rest of the app; playVoice replaces its list listener each
	 * time playback starts.
	 */
	private Player player = null; //录音控制器
	private ImageAndVoiceListener listener = null; //图片和录音事件通知接口
	/**
	 * Position of this adapter's list inside an outer list; it is passed to Player.startPlay and
	 * to onRefresh, and stays -1 until setParentIndex is called.
	 */
	private int parentIndex = -1; //所在列表位置

	
	/**
	 * The list is kept by reference, so later changes by the caller show up once the adapter is
	 * notified; dw and dh go into the base class fields used by setViewParams and imageLoad.
	 */
	public ImageAndVoiceViewAdapterList(Context context,List<AffairAttachmentsInfoJson> data,
			int dw,int dh) {
		this.context = context;
		this.data = data;
		this.dw = dw;
		this.dh = dh;
		
		this.player = Player.getInstance();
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


	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates the row layout only when there is no recycled view, and keeps the found
		// children in a ListItem tag so later calls skip findViewById.
		ListItem listItem = null;
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.image_voice_file_item_layout , null);
			listItem = new ListItem();
			listItem.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
			setViewParams(listItem.rl_img, null, null, null, 110);
			listItem.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			setViewParams(listItem.iv_img, null, null, 100, 100);
			
			listItem.rl_voice = (RelativeLayout) convertView.findViewById(R.id.rl_voice);
			setViewParams(listItem.rl_voice, null, null, 100, 100);
			listItem.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
			setViewParams(listItem.iv_voice, null, null, 48, 48);
			convertView.setTag(listItem);
		}else{
			listItem = (ListItem) convertView.getTag();
		}
		
		// getView is only asked for positions below getCount, so data is non-null here.
		final AffairAttachmentsInfoJson infoJson = data.get(position);
		if(infoJson.getSource_type() == 1){
			listItem.rl_voice.setVisibility(View.GONE);
			// The URL sits in the view tag, so the click handler reads the current row's URL even
			// after the view is recycled for another attachment.
			listItem.iv_img.setTag(infoJson.getUrl());
			listItem.iv_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						String fileUrl = (String) v.getTag();
						// A blank URL does nothing, and any failure to start the activity is
						// logged rather than thrown.
						if (!StringUtils.isBlank(fileUrl)){ 
							Intent intent = new Intent(context,ShowManyPhotoActivity.class);
							intent.putExtra("fileUrl",fileUrl);
							context.startActivity(intent);
						}
					}catch(Exception e){
						logger.error(e.getMessage(), e);
					}	
				}
			});
			
			super.imageLoad(listItem.iv_img, infoJson.getUrl());
			
		} else if(infoJson.getSource_type() == 6||infoJson.getSource_type() == 7){
			listItem.rl_voice.setVisibility(View.VISIBLE);
			//存储录音文件下载地址
			VoiceInfo info = new VoiceInfo();
			info.index = position;
			info.url = infoJson.getUrl();
			listItem.rl_voice.setTag(info);
			listItem.rl_voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						VoiceInfo info = (VoiceInfo) v.getTag();
						logger.debug("onClick() - curPlayIndex:{}, index:{}", isPlay, info.index);
						
						// Because the flag is shared, a tap on any voice row while isPlay is true
						// stops playback rather than starting that row's recording.
						if(isPlay){
							stopPlay();
						}else{
							// The flag is set and the host notified before playback starts. If the
							// recording fails to load, Player stops and the listener clears the flag.
							updatePlayIndex(true, parentIndex);
							String fileUrl = info.url;
							playVoice(fileUrl);
						}
					}catch(Exception e){
						logger.error(e.getMessage(), e);
					}
				}
			});
		} else {
			listItem.rl_voice.setVisibility(View.GONE);
			
			logger.warn("未知附件类型");
		}
		
		//如果正在播放，则更换特定的图标
		if(isPlay){
			listItem.iv_voice.setBackgroundResource(R.drawable.img_voice_player_icon);
		}else{
			listItem.iv_voice.setBackgroundResource(R.drawable.img_voice_icon);
		}	
		
		return convertView;
	}
	
	/**
	 * 播放录音
	 * @param url
	 */
	private void playVoice(String url){
		logger.debug("playVoice() - url:{}", url);
		
		// Completion reports an index from Player, and that index goes straight into
		// updatePlayIndex and then onRefresh.
		player.setListenerByList(new Player.PlayListenerByList(){

			@Override
			public void onCompletion(int index) {
				logger.debug("playVoice() - setListenerByList() - " +
						"播放完成.");
				updatePlayIndex(false, index);
			}
			
		});
		
		// startPlay is called with the URL before play() begins output.
		player.startPlay(url, parentIndex);
		player.play();
	}
	
	/**
	 * 停止播放
	 */
	private void stopPlay(){
		logger.debug("stopPlay() - ");
		player.stop();
		updatePlayIndex(false, parentIndex);
	}

	/**
	 * 更新播放列表位置状态，并强制刷新
	 * @param isPlay
	 * @param parentIndex
	 */
	private void updatePlayIndex(boolean isPlay, int parentIndex){
		logger.debug("updatePlayIndex() - index:{}, parentIndex:{}", isPlay, this.parentIndex);
		// The flag is stored before the listener is called, so a refresh run inside onRefresh
		// already sees the new state; the parameter parentIndex shadows the field and is what the
		// listener receives.
		this.isPlay = isPlay;
		
		if(this.listener != null){
			this.listener.onRefresh(parentIndex, isPlay);
		}
	}
	
	/**
	 * View holder for one recycled row.
	 */
	class ListItem {
		public RelativeLayout rl_img;
		public ImageView iv_img;
		
		public RelativeLayout rl_voice;
		public ImageView iv_voice;
	}
	
	/**
	 * 录音记录
	 *
	 */
	public class VoiceInfo {
		public String url; //播放地址
		public int index;  //播放位置
	}
	
	/**
	 * Returns the shared play flag, despite the index-like name.
	 */
	public boolean getCurPlayIndex() {
		return isPlay;
	}


	/**
	 * Sets the flag directly without calling the listener, so nothing is redrawn until the list is
	 * refreshed.
	 */
	public void setCurPlayIndex(boolean curPlayIndex) {
		this.isPlay = curPlayIndex;
	}


	/**
	 * index is the parent position (or the index Player reports on completion), and flag is the
	 * new play state.
	 */
	public interface ImageAndVoiceListener{
		
		public void onRefresh(int index, boolean flag);
	}

}
