/*
 * Plays a live stream with Android's MediaPlayer on a ScreenSurfaceView. setPlayUrl stores the URL
 * and starts a background thread, which resets or creates the player and calls prepare.
 * prepareAsync then ends in onPrepared, which sizes the view, fills the LiveActivity's audio and
 * subtitle lists and starts playback. A main-looper Handler carries a retry message that fetches
 * the URL from the listener again and calls setPlayUrl; prepare arms it as a 10 s timeout, and
 * buffering stalls and timeout errors arm or send it. surfaceReady decides whether the display is
 * attached in prepare or later in surfaceCreated, and surfaceDestroyed releases the player.
 */
package live.player;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.activity.LiveActivity;
import com.android.live.bean.DataAudio;
import com.android.live.bean.DataSubtitle;
import com.android.live.tv.view.element.ScreenSurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import callback.PlayerListener;
import logging.Logger;

public class PlayerController {

    private Activity activity;

    private ScreenSurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Written by release and startPrepareThread and read on the prepare thread, so it is volatile
     * to make changes visible across threads.
     */
    public volatile boolean stopped = false; // 播放线程是否已停止
    private PlayerListener listener;

    /**
     * The Handler is built here from the activity's main looper, so the activity must not be null.
     * The surface callback is registered before the surface exists, so surfaceCreated is not
     * missed.
     */
    public PlayerController(Activity activity, ScreenSurfaceView surfaceView) {
        super();
        this.activity = activity;
        this.surfaceView = surfaceView;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.UNKNOWN);
        surfaceHolder.addCallback(surfaceCallback);
        initHandler();
        app = (MyApp)this.activity.getApplicationContext();
    }

    private MediaPlayer mediaPlayer;
    private String playUrl;
    /**
     * setPlayUrl sets this and prepare clears it just before setDataSource. A URL set while a
     * prepare is running therefore leaves it true, and the prepare thread's loop runs one more
     * reset-and-prepare pass.
     */
    private volatile boolean urlSet = false;
    private volatile boolean surfaceReady = false; // 防止setDisplay时surface还没准备好
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setDisplay(surfaceHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // release also nulls activity and sets stopped. After this, onPrepared no longer fills
            // the track lists, and nothing prepares again until startPrepareThread clears stopped.
            release();
            surfaceReady = false;
        }
    };

    /** MediaPlayer准备开始 后的 监听事件*/
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            //预加载完成
            surfaceView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            Logger.debug("onPrepared");
            if (surfaceReady) {
                mediaPlayer.setDisplay(surfaceHolder); //如果有surface立即设置
            }
            if (activity instanceof LiveActivity){
                ((LiveActivity) activity).audios = new ArrayList<>();
                ((LiveActivity) activity).subtitles = new ArrayList<>();
                // Tracks are numbered by list size plus one and keep their index k in the full
                // track array. For example, tracks [video, audio, subtitle, audio] give "Audio
                // 1"→1, "Audio 2"→3 and "Subtitle 1"→2.
                MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
                if(trackInfo !=null){
                    Logger.debug("rk_getTrackInfo --");
                    if (trackInfo.length > 0) {
                        for (int k = 0; k < trackInfo.length; ++k) {
                            MediaPlayer.TrackInfo track = trackInfo[k];
                            Log.w("getTrackInfo", "TrackInfo: " + track.getTrackType() + " " + track.getLanguage() + " audio:" + k);
                            if(track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO){
                                ((LiveActivity) activity).audios.add(new DataAudio("Audio " + (((LiveActivity) activity).audios.size() +1),k));

                            }else if(track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT){
                                // 文本轨道不加入列表

                            }else if(track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE){
                                ((LiveActivity) activity).subtitles.add(new DataSubtitle("Subtitle " + (((LiveActivity) activity).subtitles.size() +1),k));
                            }
                        }
                    }
                }
                // With no matching tracks, each list gets one "Default" entry with index -1, so
                // neither list is left empty.
                if (((LiveActivity) activity).audios.isEmpty()) ((LiveActivity) activity).audios.add(new DataAudio("Default", -1));
                if (((LiveActivity) activity).subtitles.isEmpty()) ((LiveActivity) activity).subtitles.add(new DataSubtitle("Default", -1));
            }
            // The listener is used without a null check, so setListener must have been called
            // before a URL is prepared.
            listener.showLoading(false);
            // Cancels the 10 s timeout that prepare armed, because preparation succeeded.
            handler.removeMessages(MESSAGE_RETRY);
            // The player only starts when MyApp's lastPlayTime is later than its lastPauseTime.
            // Otherwise it stays prepared but paused.
            if(MyApp.getInstance().lastPlayTime > MyApp.getInstance().lastPauseTime) {
                mediaPlayer.start();
            }

        }
    };

    /**
     * Returns true for every code, including the ones it ignores.
     */
    private android.media.MediaPlayer.OnInfoListener infoListener = new android.media.MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                    if (surfaceView != null) {
                        // Once the first video frame renders, the view's background is swapped for
                        // the trans drawable.
                        surfaceView.setBackgroundResource(R.drawable.trans);
                    }
                    if (listener != null) {
                        listener.onRenderingStart();
                    }
                }
                break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    listener.showLoading(true);
                  // A buffering stall arms a 10 s retry only when network status is 1. Any
                  // other status clears the playing flag and never retries.
                  if(app.getNetworkStatus() == 1){
                    handler.removeMessages(MESSAGE_RETRY);
                    handler.sendEmptyMessageDelayed(MESSAGE_RETRY, 10000);
                  }else {
                    app.setPlaying(false);
                  }
                }
                break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    listener.showLoading(false);
                    // The stall is over: the retry armed at its start is cancelled.
                    handler.removeMessages(MESSAGE_RETRY);
                    listener.showMessage(false, "");
                }
                break;
                default:
                    break;
            }

            return true;
        }
    };
    private long lastErrorTime = 0;
    /**
     * Only pause touches this here, resetting it to 0.
     */
    public int retryCount = 0;
    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call an
     * OnCompletionListener.
     */
    private android.media.MediaPlayer.OnErrorListener errorListener = new android.media.MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.debug("mMediaPlayer onError:--what--" + what + "--extra--" + extra);
            // Only MEDIA_ERROR_TIMED_OUT (an extra code) retries at once, and only when
            // network status is 1. Other errors rely on an already pending timeout.
            if(app.getNetworkStatus() == 1){
                if (MediaPlayer.MEDIA_ERROR_TIMED_OUT == extra) {
                    handler.sendEmptyMessage(MESSAGE_RETRY);
                }
            }else {
                app.setPlaying(false);
            }

            return true;
        }
    };

    /**
     * 播放线程任务：初始化播放器并准备数据源
     */
    private Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            try {
                // stopped is checked here and again, under the lock release() takes, by
                // resetPlayer() and prepare(), so release() during the sleep or the loop stops it.
                if (!stopped) {
                    // Waits 150 ms before the first reset. A release() arriving in this time is
                    // caught by the stopped checks inside resetPlayer and prepare.
                    Thread.sleep(150);

                    Logger.debug("r_ready -- 1");
                    resetPlayer();
                    prepare();

                    //当前的URL已经被修改,重新初始化,再次开始播放.
                    while (urlSet && !stopped) {
                        Logger.debug("r_ready -- 2");
                        resetPlayer();
                        prepare();
                    }
                }
            } catch (Exception e) {
                // Any exception ends the thread, including an IllegalStateException from
                // prepareAsync or an interrupted sleep. The next startPrepareThread finds the
                // thread dead and starts a new one.
                listener.onError();
                Logger.error("r_ready error!\n" + e.toString());
                e.printStackTrace();
            }
        }
    };

    /**
     * A Thread can be started only once, so startPrepareThread replaces this object each time.
     */
    private Thread prepareThread = new Thread(prepareTask);

    private Handler handler = null;
    /**
     * One message code is shared by the timeout, buffering and error paths, so
     * removeMessages(MESSAGE_RETRY) cancels whichever retry is pending.
     */
    private static final int MESSAGE_RETRY = 39169;
    private MyApp app;

    /**
     * 播放线程
     */
    private void startPrepareThread() {
        Logger.debug("r_ready -- 3  - "+Logger.timestamp());
        // If a thread is still alive, none is started. The new playUrl is then picked up only if
        // the running thread still reaches its urlSet loop check.
        if (!prepareThread.isAlive()) {
            Logger.debug("r_ready -- 3");
            // Must be cleared before the thread starts, or run() would skip the whole task.
            stopped = false;
            Logger.debug("do 1111");
            prepareThread = new Thread(prepareTask);
            prepareThread.start();// 启动播放线程，开始播放....
        } else {
            Logger.debug("r_ready -- 4");
        }
    }

    /**
     * Holds the same lock as resetPlayer and prepare, so a release cannot interleave with either
     * call.
     */
    public synchronized void release() {
        stopped = true;
        if (mediaPlayer != null) {
            try {
                // stop() in the idle or error state throws IllegalStateException.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Setting the player to null lets the next resetPlayer build a fresh player and
            // register the listeners again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        urlSet = false;
        app.setPlaying(false);
        activity = null;
    }

    public void removeCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    private void initHandler() {
        if (handler == null) {
            // Created only once, so every message, including retries, is handled on the main
            // thread.
            handler = new Handler(activity.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    Logger.debug(msg.what + "");
                    switch (msg.what) {
                        // Message 1 comes from setPlayUrl. Message 2, sent by prepare, has no case
                        // here and is only logged.
                        case 1:
                            //设置URL成功
                            listener.showLoading(true);
                            break;
                        case MESSAGE_RETRY:
                            // 重试
                            handler.removeMessages(MESSAGE_RETRY);
                            try {
                                // Fetches a fresh URL from the listener, and setPlayUrl's usual
                                // rules then apply: an empty URL is ignored, and channel index 1
                                // stops the retry there. Exceptions are swallowed, so a failed
                                // retry stays quiet.
                                setPlayUrl(listener.getPlayUrl());
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            };
        }
    }

    private synchronized void resetPlayer() {
        // The first call creates the player and registers the listeners. Later calls only stop and
        // reset, and the listeners registered earlier are kept. After release() it does nothing.
        if (stopped) return;
        if (mediaPlayer != null) {
            Logger.debug("mMediaPlayer !=null");
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Logger.debug("mMediaPlayer =null");
                // This path runs only after construction or release. The listeners and stream type
                // are set here once and survive later resets.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                surfaceView.setVlcPlayer(null);
                surfaceView.setVlcPlayerFlag(false);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnErrorListener(errorListener);
                // The audio stream type must be set before preparing for it to take effect; every
                // later prepare in this class follows it.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * With no player this returns false, so "not playing" is reported only for a player that
     * exists but is paused or idle.
     */
    public boolean isNotPlaying() {
        if (mediaPlayer != null) return !mediaPlayer.isPlaying(); else return false;
    }

    /**
     * Meant to be the last call: setPlayUrl and prepare use handler without a null check, and it
     * is null afterwards.
     */
    public void destroy () {
        release();
        if (handler != null) {
            removeCallbacks();
            handler =null;
        }
    }

    /**
     * Clears every pending message, including the prepare timeout and any retry, so a paused
     * stream is not fetched again on its own.
     */
    public void pause(){
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        retryCount = 0;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayUrl(String url) {
        Logger.debug("setPlayURL url---:" + url+" -- "+Logger.timestamp());
        // A null or empty URL changes nothing.
        if (TextUtils.isEmpty(url)) return;
        app.setPlaying(true);
        handler.sendEmptyMessage(1);
        // Set before the channel check. When the channel index is 1, playUrl becomes null and no
        // thread starts, but urlSet stays true until the next prepare or release.
        urlSet = true;
        int channelIndex = app.getChannelIndex();
        Logger.debug("setPlayURL parseletv_stat:" + channelIndex);
        if (channelIndex == 1) {
            playUrl = null;
            return;
        }
        playUrl = url;
        // A new URL on the same controller goes through the alive check in startPrepareThread.
        startPrepareThread();
    }

    public synchronized void prepare() {
        // Runs on the prepare thread. The 10 s timeout below is cancelled only by onPrepared,
        // pause or removeCallbacks. After release() it does nothing.
        if (stopped) return;
        // Returns the player to the idle state, the only state in which setDataSource is allowed.
        mediaPlayer.reset();
        //播放超时处理
        handler.sendEmptyMessageDelayed(MESSAGE_RETRY, 10000);
        try {
            // Cleared before the data source is set, so a setPlayUrl from here on makes the
            // prepare thread loop once more.
            urlSet = false;
            // Without a surface yet, surfaceCreated attaches the player.
            if (surfaceReady) mediaPlayer.setDisplay(surfaceHolder);
            Map<String, String> headers = new HashMap<>();
            String userAgent = "MIO-USER-AGENT";
            headers.put("User-Agent", userAgent);
            // Every request carries a fixed User-Agent header.
            mediaPlayer.setDataSource(MyApp.getInstance(), Uri.parse(playUrl), headers);
            handler.sendEmptyMessage(2);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Runs even if setDataSource threw. The player is then still idle, prepareAsync throws
        // IllegalStateException, prepareTask's catch calls listener.onError, and the timeout armed
        // above still fires a retry.
        mediaPlayer.prepareAsync();
    }
}
