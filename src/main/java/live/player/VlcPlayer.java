/*
 * Plays a stream through LibVLC into a VLCVideoLayout. setPlayUrl stores the URL and starts a play
 * thread, which registers the event listener and opens the media on the ThreadPool, opening it
 * again every 5 s while playFailed holds. play() builds the LibVLC instance and player on the
 * main-looper handler when there is none. LibVLC events drive the loading indicators and a retry
 * message that releases and replays, spaced so a retry comes at least 15 s after the previous one.
 * A NetSpeed monitor, started in the constructor, calls checkPlaybackStall, which counts unchanged
 * play times and sends the same retry.
 */
package live.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.live.bean.DataAudio;
import com.android.live.bean.DataSubtitle;
import com.android.live.util.NetSpeed;

import storage.KeyValueStore;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import logging.Logger;
import callback.PlayerListener;

import top.teltalio.eventbus.EventBus;
import top.teltalio.eventbus.bean.EventBean;

import app.util2.ThreadPool;

public class VlcPlayer {

    private final Context context;
    private final VLCVideoLayout videoLayout;
    private PlayerListener listener;
    private MediaPlayer vlcPlayer;
    public int subtitleTrackIndex;
    public int audioTrackIndex;
    private boolean buffering;
    /**
     * A compile-time constant, so it can serve as a case label in handleEvent's handler.
     */
    private final int retryMessage = 9944;
    private String playUrl;
    public boolean stopped = false; // 播放线程是否已停止

    /**
     * The handler is created before NetSpeed starts, because the stall check can send retry
     * messages through it.
     */
    public VlcPlayer(Context context, VLCVideoLayout videoLayout) {
        super();
        this.context = context;
        this.videoLayout = videoLayout;
        initHandler();
        ThreadPool.getInstance().execute(() -> startNetSpeed());
    }

    /**
     * Called on every NetSpeed report. Each report with the same play time, while playing and not
     * buffering, adds 1 to the count, and 11 in a row trigger a retry. If the last retry was 6000
     * ms ago, the new one is delayed by 9000 ms; the count then restarts at 0.
     */
    private synchronized void checkPlaybackStall(String text) {
        if (vlcPlayer != null) {
            final long currentPosition = vlcPlayer.getTime();
            if (currentPosition != lastPosition) {
                stuckCount = 0; // 重置计数器
            }

            if (vlcPlayer.isPlaying() && currentPosition == lastPosition && !buffering) {
                stuckCount++;
                if (stuckCount > 10) { // 超过10秒播放不动
                    Logger.warn("播放时间相同已超过10秒!!!");
                    if (System.currentTimeMillis() - lastPlayTime > 15000) {
                        handler.sendEmptyMessage(retryMessage);
                    } else {
                        handler.sendEmptyMessageDelayed(retryMessage, 15000 - (System.currentTimeMillis() - lastPlayTime));
                    }
                    stuckCount = 0;
                }
            }
            lastPosition = currentPosition;
        }
    }

    private NetSpeed netSpeed;
    private LibVLC libVlc = null;

    /**
     * setPlayUrl sets this and openMedia clears it on entry. Only an exception outside openMedia's
     * three listed types sets it again, which keeps the play thread's 5 s loop going; release
     * clears it.
     */
    private boolean playFailed = false;
    private long lastErrorTime = 0;
    /**
     * Set when a retry is handled and 0 at start, so the first retry goes out at once.
     */
    private long lastPlayTime = 0;
    private Handler handler = null;

    /**
     * 播放线程任务：设置事件监听并打开媒体
     */
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            try {
                // With no player yet, the thread does nothing. startPlayThread's play() call then
                // builds the player and opens the media through initAndPlay.
                if (!stopped && vlcPlayer != null) {
                    configureEvents();
                    ThreadPool.getInstance().execute(() -> playFirst());

                    //URL待播放或打开失败时,每5秒重新打开.
                    // The first check waits too, so the open above clears playFailed first.
                    Thread.sleep(5000);
                    while (playFailed) {
                        configureEvents();
                        ThreadPool.getInstance().execute(() -> playSecond());
                        Thread.sleep(5000);
                    }
                }
            } catch (Exception e) {
                Logger.error("r_ready error!\n" + e);
                e.printStackTrace();
            }
        }

        private void playFirst() {
            openMedia();
        }
        private void playSecond() {
            openMedia();
        }
    };

    /**
     * Replaced on each start, because a Thread runs only once.
     */
    private Thread playThread = new Thread(playTask);

    /**
     * track indexes the list from getAudioTracks, which skips id -1, not a raw VLC track. For ids
     * [-1, 3, 5] the list holds 3 and 5, so track 1 selects id 5. The index is stored even when it
     * is out of range or there is no player.
     */
    public void setAudioTrack(int track) {
        if (vlcPlayer != null) {
            if (getAudioTracks().size() > track) {
                vlcPlayer.setAudioTrack(getAudioTracks().get(track).getAudio());
            }
        }
        audioTrackIndex = track;
    }

    /**
     * Same indexing as setAudioTrack, but the subtitle list keeps every entry, including id -1.
     */
    public void setSubtitleTrack(int track) {
        if (vlcPlayer != null) {
            if (getSubtitleTracks().size() > track) {
            vlcPlayer.setSpuTrack(getSubtitleTracks().get(track).getSubtitle());
            }
        }
        subtitleTrackIndex = track;
    }

    /** 控制加载动画的接口 */
    public void setListener(PlayerListener myListener) {
        this.listener = myListener;
    }

    /**
     * 播放线程
     */
    private void startPlayThread() {
        Logger.debug("Play zyb" + vlcPlayer);
        if (!playThread.isAlive()) {
            stopped = false;
            playThread = new Thread(playTask);
            playThread.start();
            play();
        } else {
            Logger.debug("Play zyb readyPlay.is  Alive");
        }
    }

    public synchronized void release() {
        // Synchronized with the stall check, which runs on the NetSpeed thread.
        stopped = true;
        if (libVlc !=null) {
            // Both objects are nulled, so the next play() rebuilds them through initAndPlay.
            libVlc.release();
            libVlc =null;
        }
        if (vlcPlayer != null) {
            vlcPlayer.pause();
            vlcPlayer.stop();
            vlcPlayer.detachViews();
            vlcPlayer.release();
            vlcPlayer = null;
        }
        // Clearing this ends the play thread's reopen loop at its next check.
        playFailed = false;
    }

    public void reattachViews() {
        if (vlcPlayer != null) {
            vlcPlayer.detachViews();
            // Uses the same attach arguments as createVlc.
            vlcPlayer.attachViews(videoLayout,null, false, false);
        }
    }

    public boolean isNotPlaying() {
        if (vlcPlayer != null) return !vlcPlayer.isPlaying(); else return false;
    }

    /**
     * Messages are cleared first, so a pending retry cannot rebuild the player after release.
     */
    public void stopAll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (netSpeed != null) netSpeed.stop();
        release();
    }

    /**
     * Pauses only when playing and cancels any pending retry. stopped is left alone, so play()
     * resumes the same player.
     */
    public void pause() {
        if (vlcPlayer != null) {
            if (vlcPlayer.isPlaying()) vlcPlayer.pause();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void play() {
        if (vlcPlayer != null) {
            vlcPlayer.play();
        } else {
            // Player creation is posted to the main-looper handler rather than done on the
            // caller's thread.
            handler.post(() -> initAndPlay());
        }
    }

    private void initAndPlay() {
        // A second initAndPlay posted before the first ran keeps the player the first made.
        if (vlcPlayer == null) createVlc();
        // configureEvents replaces the listener, so calling it again does not register handleEvent
        // twice.
        configureEvents();
        playMediaDeferred();
    }

    private void playMediaDeferred() {
        ThreadPool.getInstance().execute(() -> openMedia());
    }

    /**
     * Runs on a ThreadPool thread. With no player, setMedia throws NullPointerException, which
     * lands in the generic catch and sets playFailed, so the play thread tries again after 5 s.
     */
    public void openMedia() {
        firstBufferDone = false;
        try {
            playFailed = false;
            Logger.info("vlc play url=  " + playUrl);
            Media media = new Media(libVlc, Uri.parse(playUrl));
            media.addOption(":http-user-agent=MIO-USER-AGENT");
            // The second argument of setHWDecoderEnabled is passed as false.
            media.setHWDecoderEnabled(true, false);
            vlcPlayer.setMedia(media);
            media.release();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            // These three types are only printed and leave playFailed false, so no 5 s reopen
            // follows them.
            e.printStackTrace();
        } catch (Exception e) {
            playFailed = true;
        }
        // Called even when opening failed.
        play();
    }

    private void startNetSpeed() {
        // Each NetSpeed report drives one stall check; the reported value is passed through.
        netSpeed = new NetSpeed((speed) -> checkPlaybackStall(speed));
        netSpeed.start();
    }

    public ArrayList<DataAudio> getAudioTracks() {
        if (vlcPlayer == null) return new ArrayList<>();
        int audioNumber = vlcPlayer.getAudioTracksCount();
        ArrayList<DataAudio> list = new ArrayList<>();
        for (int i = 0; i < audioNumber; i++) {
            // Each VLC track becomes a (name, id) entry, and tracks with id -1 are left out. For
            // VLC ids [-1, 2] the list holds only the entry for id 2.
            DataAudio audio = new DataAudio(vlcPlayer.getAudioTracks()[i].name, vlcPlayer.getAudioTracks()[i].id);
            if (!(vlcPlayer.getAudioTracks()[i].id == -1))
                list.add(audio);
        }
        return list;
    }

    public ArrayList<DataSubtitle> getSubtitleTracks() {
        if (vlcPlayer == null) return new ArrayList<>();
        int subtitleCount = vlcPlayer.getSpuTracksCount();
        ArrayList<DataSubtitle> list = new ArrayList<>();
        for (int i = 0; i < subtitleCount; ++i) {
            list.add(new DataSubtitle(vlcPlayer.getSpuTracks()[i].name, vlcPlayer.getSpuTracks()[i].id));
        }
        return list;
    }

    /**
     * Shared by every checkPlaybackStall call. lastPosition holds the previous play time, and
     * stuckCount the number of unchanged reports in a row.
     */
    private long lastPosition = 0;
    private int stuckCount = 0;
    /**
     * Reset by each openMedia, so track indices are reset to 0 once per opened media.
     */
    private boolean firstBufferDone = false;

    private void initHandler() {
        if (handler == null) {
            handler = new Handler(context.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    Logger.logCode(msg.what);
                    switch (msg.what) {
                        case 1:
                            //设置URL成功
                            listener.showLoading(true);
                            break;
                        case retryMessage:
                            // 重试
                            lastPlayTime = System.currentTimeMillis();
                            Logger.info("vlc重试重连");
                            handler.removeMessages(retryMessage);
                            // release nulls the player, so play() posts initAndPlay and the stream
                            // is rebuilt from playUrl.
                            release();
                            play();
                            break;
                    }
                }
            };
        }
    }

    private void handleEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.EndReached:
                Logger.debug("vlc EndReached");
                // If the last retry was 4000 ms ago, the retry is delayed by 11000 ms. If it was
                // over 15 s ago, it is sent at once.
                if (System.currentTimeMillis() - lastPlayTime > 15000) {
                    handler.sendEmptyMessage(retryMessage);
                } else {
                    handler.sendEmptyMessageDelayed(retryMessage, 15000 - (System.currentTimeMillis() - lastPlayTime));
                }
                break;
            case MediaPlayer.Event.Stopped:
                Logger.debug("vlc Stopped");
                if (System.currentTimeMillis() - lastPlayTime > 15000) {
                    handler.sendEmptyMessage(retryMessage);
                } else {
                    handler.sendEmptyMessageDelayed(retryMessage, 15000 - (System.currentTimeMillis() - lastPlayTime));
                }
                EventBus.getDefault().post(new EventBean("showLiveLoading", ""));
                break;
            case MediaPlayer.Event.EncounteredError:
                Logger.debug("vlc EncounteredError --- " + event);
                // An error only refreshes lastErrorTime, and only once more than 10 s have passed
                // since it was last set. It sends no retry.
                if (System.currentTimeMillis() - lastErrorTime > 10000) {
                    lastErrorTime = System.currentTimeMillis();
                }
                break;
            case MediaPlayer.Event.Playing:
                Logger.debug("vlc startPlay()===isPlaying:");
                break;
            case MediaPlayer.Event.Buffering:
                Logger.verbose("vlc buffering：" + event.getBuffering());
                // A value of 100 or more ends buffering, which lets the stall check count again.
                // The listener is used without a null check.
                if (event.getBuffering() >= 100) {
                    buffering = false;
                    if (!firstBufferDone) {
                        subtitleTrackIndex = 0;
                        audioTrackIndex = 0;
                        firstBufferDone = true;
                    }
                    EventBus.getDefault().post(new EventBean("hideLiveLoading", ""));
                    listener.showLoading(false);
                }
                else if (event.getBuffering() < 100) {
                    buffering = true;
                    EventBus.getDefault().post(new EventBean("showLiveLoading", ""));
                    listener.showLoading(true);
                }
        }
    }

    /**
     * Returns early with no player. The aspect ratio is passed as the float's string "1.7777778".
     */
    private void configureEvents() {
        if (vlcPlayer == null) return;
        vlcPlayer.setAspectRatio(String.valueOf(1.7777778f));
        vlcPlayer.setEventListener((event) -> handleEvent(event));
    }

    private void createVlc() {
        ArrayList<String> args = new ArrayList<>();
        args.add("--avcodec-threads=1");
        args.add("--auto-preparse");
        args.add("--rtsp-tcp");
        args.add("--aout=opensles");
        args.add("--no-audio-time-stretch");
        args.add("--file-caching=5000");
        args.add("--live-caching=5000");
        args.add("--network-caching=5000");
        args.add("--snapshot-sequential");
        args.add("--deinterlace=1");
        args.add("--deinterlace-mode=blend");
        args.add("--no-grayscale");
        args.add("--sout-keep");
        args.add("--sout-all");
        args.add("--quiet-synchro");
        args.add("--codec=mediacodec,iomx,all");
        args.add("--vout=android_display");
        args.add("--no-xlib");//not using X11
        // LibVLC reads this option list once when it is built, so changing an option takes effect
        // only with a new instance.
        libVlc = new LibVLC(context, args);
        vlcPlayer = new MediaPlayer(libVlc);
        vlcPlayer.attachViews(videoLayout,null, false, false);
        // Applies the stored scale, 2 (SURFACE_16_9) by default, which also writes that scale back
        // to storage.
        setVideoScale(KeyValueStore.getInt("VEVsV1JWOWFUMDlO", 2));
    }

    public void setPlayUrl(String url) {
        Logger.debug("setPlayURL url---:" + url);
        if (TextUtils.isEmpty(url)) return;
        handler.sendEmptyMessage(1);
        // Marked as failed up front, so the play thread keeps reopening every 5 s until an
        // openMedia call clears the flag.
        playFailed = true;
        playUrl = url;
        startPlayThread();
    }

    public void setVideoScale(int scale) {
        if (vlcPlayer == null) return;

        // 0 to 3 select a scale type. Any other value leaves the player's scale unchanged but is
        // still stored.
        switch (scale) {
            case 0:
                vlcPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_FILL);
                break;
            case 1:
                vlcPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_ORIGINAL);
                break;
            case 2:
                vlcPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_16_9);
                break;
            case 3:
                vlcPlayer.setVideoScale(MediaPlayer.ScaleType.SURFACE_4_3);
                break;
        }
        KeyValueStore.putInt("VEVsV1JWOWFUMDlO", scale);
    }
}
