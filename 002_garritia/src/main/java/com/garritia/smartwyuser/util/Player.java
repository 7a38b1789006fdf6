/*
 * Wraps one shared MediaPlayer for playing voice clips from a network URL or a local file path. A
 * startPlay overload silently stops the current player and builds a fresh MediaPlayer with this
 * object as its listener. The source is only loaded later, when play(), replay() or callIsDown()
 * calls playNet, which does the work on a Timer thread. stop() releases the player, cancels any
 * pending load and notifies the two optional listeners, which also hear every natural completion.
 * The timer field is guarded by this object's lock because a load finishes on the timer thread
 * while stops and new loads come from callers.
 */
package com.garritia.smartwyuser.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能：语音播放工具
 * 
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener
{

    private static Logger logger = LoggerFactory.getLogger(Player.class);

    private Player()
    {
    }

    /**
     * Creates the single shared instance on the first call, and every later call returns that same
     * object.
     */
    public static Player getInstance()
    {
        if (player == null)
        {
            player = new Player();
        }
        return player;
    }

    private static Player player = null;
    public MediaPlayer mediaPlayer; // 媒体播放器
    private String videoUrl; // 音频地址
    /**
     * Position in milliseconds saved by callIsComing(); only a value above zero is resumed by
     * callIsDown().
     */
    private int playPosition;
    /**
     * Set only when pause() paused a playing player, so that the next pause() call resumes it
     * instead of doing nothing.
     */
    private boolean pause;
    /**
     * Chooses between a URL and a local file path in playNet. Only the three-argument startPlay
     * changes it, so startPlay(String) reuses the last choice and context.
     */
    private boolean isUrl = true;
    private Context context;
    private PlayListener playListener = null;
    private PlayListenerByList listenerByList = null;
    /**
     * Index reported to PlayListenerByList. It stays -1 until startPlay(url, index) sets it, and
     * startPlay(url) keeps the previous index.
     */
    private int curPlayPosition = -1;

    /**
     * Timer of the load in progress, or null; it is read and written under this object's lock.
     */
    private Timer timer = null;

    public PlayListener getPlayListener()
    {
        return playListener;
    }

    public void setPlayListener(final PlayListener playListener)
    {
        this.playListener = playListener;
    }

    public PlayListenerByList getListenerByList()
    {
        return listenerByList;
    }

    public void setListenerByList(final PlayListenerByList listenerByList)
    {
        this.listenerByList = listenerByList;
    }

    public interface PlayListener
    {
        public void onCompletion();
    }

    public interface PlayListenerByList
    {
        public void onCompletion(int param);
    }

    public void startPlay(final String videoUrl, final int index)
    {
        curPlayPosition = index;
        startPlay(videoUrl);
    }

    /**
     * 开始播放音乐
     * 
     * @param videoUrl
     *            音频地址
     */
    public void startPlay(final String videoUrl)
    {
        // Silent stop: the old player is released without notifying listeners, because a new clip
        // replaces it rather than finishing.
        stop(false);
        this.videoUrl = videoUrl;
        // Only builds the player; nothing is loaded until play() or another playNet caller runs.
        initMediaPlayer();

    }

    public void startPlay(final Context context, final boolean isUrl, final String videoUrl)
    {
        stop(false);
        this.context = context;
        this.videoUrl = videoUrl;
        this.isUrl = isUrl;
        initMediaPlayer();
    }

    private void initMediaPlayer()
    {
        try
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        catch (final Exception e)
        {
            Log.e("mediaPlayer", "error", e);
        }
    }

    // 电话打入时 暂停
    public void callIsComing()
    {
        // The player is stopped rather than paused, so resuming needs a full reload through
        // playNet at the saved position.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            playPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
    }

    // 电话结束恢复播放
    public void callIsDown()
    {
        // A call that came while nothing was playing leaves playPosition at 0, and nothing
        // resumes. For example, a call at 5300 ms reloads the clip, seeks to 5300 and clears the
        // mark.
        if (playPosition > 0)
        {
            playNet(playPosition);
            playPosition = 0;
        }
    }

    // 播放
    public void play()
    {
        playNet(0);
    }

    // 重播放
    public void replay()
    {
        if (mediaPlayer == null)
        {
            return;
        }
        // While the clip is playing, a seek to 0 restarts it without reloading; otherwise the
        // source is loaded again from the start.
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.seekTo(0);
        }
        else
        {
            playNet(0);
        }
    }

    // 暂停
    public boolean pause()
    {
        if (mediaPlayer == null)
        {
            return false;
        }
        // Toggles the state. A playing player is paused, a player paused here resumes, and one
        // that is neither is left alone. The result tells whether playback is paused afterwards.
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            pause = true;
        }
        else if (pause)
        {
            mediaPlayer.start();
            pause = false;
        }
        return pause;
    }

    // 停止
    public void stop()
    {
        stop(true);
    }

    /**
     * Listeners are told only when isNotice is true and a player existed, so a second stop()
     * notifies nobody. The timer is cancelled in every case, so a load that has not begun yet
     * never runs.
     */
    private void stop(final boolean isNotice)
    {
        try
        {
            logger.debug("stop() - 播放完成.");
            if (mediaPlayer != null)
            {
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer = null;
                if (isNotice)
                {
                    if (playListener != null)
                    {
                        playListener.onCompletion();
                    }
                    if (listenerByList != null)
                    {
                        listenerByList.onCompletion(curPlayPosition);
                    }
                }

            }
            synchronized (this)
            {
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
            }
        }
        catch (final Exception e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    // 播放准备
    @Override
    public void onPrepared(final MediaPlayer mp)
    {
        // Starts playback once preparation completes.
        mp.start();
        Log.e("mediaPlayer", "onPrepared");
    }

    // 播放完毕
    @Override
    public void onCompletion(final MediaPlayer mp)
    {
        Log.e("mediaPlayer", "onCompletion");
        logger.debug("onCompletion() - 播放完成.");
        if (playListener != null)
        {
            playListener.onCompletion();
        }
        if (listenerByList != null)
        {
            listenerByList.onCompletion(curPlayPosition);
        }
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mp, final int bufferingProgress)
    {

    }

    /**
     * Prepared listener that carries a start position. It starts the current player and then seeks
     * to that position when it is above zero.
     */
    private final class MyPreparedListener implements MediaPlayer.OnPreparedListener
    {
        private int playPosition;

        public MyPreparedListener(final int playPosition)
        {
            this.playPosition = playPosition;
        }

        @Override
        public void onPrepared(final MediaPlayer mp)
        {
            try
            {
                // Uses the field rather than mp, so it does nothing once stop() has cleared the
                // player.
                if (mediaPlayer != null)
                {
                    mediaPlayer.start();
                    // 指定播放位置
                    if (playPosition > 0)
                    {
                        mediaPlayer.seekTo(playPosition);
                    }

                }
            }
            catch (final Exception e)
            {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * The blocking reset, setDataSource and prepare run on a Timer thread with zero delay, keeping
     * them off the caller's thread. After success the timer cancels itself. On failure the error
     * is logged and the player is stopped on the main thread.
     */
    private synchronized void playNet(final int playPosition)
    {
        // Only one load is kept pending: the earlier timer is cancelled before the new one is
        // scheduled.
        if (timer != null)
        {
            timer.cancel();
        }
        final Timer loadTimer = new Timer();
        timer = loadTimer;
        loadTimer.schedule(new TimerTask()
        {

            @Override
            public void run()
            {
                try
                {
                    // Returns the player to the idle state, so a new data source can be set after
                    // an earlier load or playback.
                    mediaPlayer.reset();
                    if (isUrl)
                    {
                        mediaPlayer.setDataSource(videoUrl);
                    }
                    else
                    {
                        // With no context, no data source is set and prepare() fails into the
                        // catch path.
                        if (context != null)
                        {
                            final Uri uri = Uri.parse("file://" + videoUrl);
                            mediaPlayer.setDataSource(context, uri);
                        }
                    }
                    mediaPlayer.prepare();// 准备播放
                    // Set after prepare() returns, replacing this object as the prepared listener
                    // with one that seeks to playPosition.
                    mediaPlayer.setOnPreparedListener(new MyPreparedListener(playPosition));
                    loadTimer.cancel();
                    synchronized (Player.this)
                    {
                        // Clears the field only if no newer load has replaced it, so a later timer
                        // is not lost.
                        if (timer == loadTimer)
                        {
                            timer = null;
                        }
                    }
                }
                catch (final Exception e)
                {
                    logger.error(e.getMessage(), e);
                    // Nothing plays after a failed load: stop() on the main thread tells both
                    // listeners, so the playing icons are reset.
                    final MediaPlayer failed = mediaPlayer;
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (mediaPlayer == failed)
                            {
                                stop();
                            }
                        }
                    });
                }
            }

        }, 0);
    }

}
