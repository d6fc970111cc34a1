/*
 * Runs a full-screen live-TV player. It asks ChannelController for a channel URL and plays it
 * through either a VLC player or a PlayerController on the play view's surface, chosen by a stored
 * mode. Key, touch and EventBus input drive channel changes, number entry, overlays and dialogs.
 * Most overlay timing runs as delayed messages on the shared handler, which handleMessage switches
 * on. The ready flag gates that handler and source loading: onResume clears it after 500 ms and
 * starts playback, and onPause sets it again. onStop releases both players.
 */
package com.android.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.base.BaseActivity;
import com.android.live.bean.DataAudio;
import com.android.live.bean.DataSubtitle;
import com.android.live.bean.LiveDataBean;
import com.android.live.bean.SelectBean;
import com.android.live.bean.UpdateBean;
import com.android.live.tv.view.PlayView;
import com.android.live.view.VerticalBrightnessView;

import app.channel.ChannelController;

import app.base.BaseDialog;
import config.CipherConfig;

import config.AppInfo;
import config.EpgRepository;
import config.FavoriteStore;

import dialog.FeedbackDialog;
import dialog.InputDialog;
import app.dialog.MessageDialog;
import app.dialog.SelectDialog;
import dialog.TrackDialog;

import java.util.ArrayList;
import java.util.List;

import listener.OkListListener;
import listener.GestureHandler;
import callback.PlayerListener;

import logging.Logger;

import live.player.PlayerController;
import live.player.VlcPlayer;

import top.teltalio.eventbus.EventBus;
import top.teltalio.eventbus.Subscriber;
import top.teltalio.eventbus.bean.EventBean;

import account.UpdateChecker;

import app.util2.AppUtils;
import app.util2.PrefsUtils;
import app.util2.ThreadPool;
import app.util2.ToastUtils;
import app.util2.TrafficMonitor;

public class LiveActivity extends BaseActivity implements View.OnTouchListener {
    public PlayView playView;

    /**
     * Player used when playState is STATE_LOCAL; it is created lazily by initSecondaryPlayer and
     * kept across channel changes in that mode.
     */
    public PlayerController secondaryPlayer = null;
    public GestureDetector gestureDetector;
    /**
     * While ready is true, handleMessage and loadLiveSources return at once; onResumeDelayed
     * clears it and onPause sets it again. Until isReserve turns true, onKeyDown swallows every
     * key except BACK and MENU.
     */
    public boolean ready = true, isReserve;

    public PopupWindow brightnessPopup;
    public VerticalBrightnessView brightnessView;

    /**
     * Stream volume range and start value, captured in onBeginAdjust and used as the base for
     * onVolumeScroll.
     */
    public float maxVolume, currentVolume;
    /**
     * Debounce for onKeyDown: a key is handled only when more than keyDelay ms have passed since
     * lastKeyTime, otherwise it is consumed silently.
     */
    public int keyDelay = 100;
    public long lastKeyTime;
    public TrafficMonitor playbackTimer;
    /**
     * Consecutive traffic ticks on which the player was idle while it should have been playing; at
     * 5 the last URL is replayed.
     */
    public int lagCount = 0;
    /**
     * isBusy follows the players' showLoading reports, isStopped is set by pausePlayback and
     * cleared by playChannel, and isFirstShow gates msgShowBar until msgTip re-arms it.
     */
    public boolean isBusy, isStopped, isLoading, isFirstShow = true;
    public InputDialog passwordDialog;
    public InputDialog setPasswordDialog;

    /**
     * VLC player used when playState is STATE_REMOTE; initPlayer creates it only when null, and it
     * is set to null whenever another mode plays or on onStop.
     */
    public VlcPlayer mediaPlayer = null;

    /**
     * Posted 3 s after a channel switch; it records the playing channel so msgCheckStatus can hide
     * the info bar only once the channel has stayed the same.
     */
    public Runnable epgRefreshTask = new Runnable() {
        public void run() {
            currentChannelId = ChannelController.getInstance(null).getChannelName();
            handler.sendEmptyMessage(msgCheckStatus);
        }
    };
    /**
     * startBrightness is the window brightness (0..1) read when a brightness gesture begins.
     */
    public float startBrightness = 0.0f, brightnessDelta = 0.0f;
    /**
     * Static, so it applies to every instance; while false, onKeyDown consumes every key.
     */
    public static boolean keysEnabled = true;

    /**
     * Handler what codes; handleMessage switches on these.
     */
    public final int msgSecond = 1;
    public final int msgCheckStatus = 2;
    public final int msgRetry = 3;
    public final int msgHideBar = 4;
    public final int msgShowBar = 5;
    public final int msgSpeed = 8;
    public final int msgInputTimeout = 9;
    public final int msgResetPlayer = 11;
    public final int msgTip = 20;
    public final int msgHidePopup = 24;
    public final int msgUpdateInfo = 28;
    public final int msgRefresh = 29;
    public final int msgPlayerAction = 30;
    public final int msgHideHint = 32;
    public final int msgLoad = 40;
    public final int msgHideBrightness = 42;
    /**
     * inputChannel collects typed digits as a number, and isFirstDigit makes the next digit start
     * a new number. digitBuffer holds the string of zero keys counted by onKeyUp.
     */
    public int inputChannel = 0;
    public String digitBuffer = "";
    public boolean isFirstDigit = true;
    /**
     * Channel name recorded by epgRefreshTask and compared in msgCheckStatus.
     */
    public String currentChannelId = "";
    /**
     * Chosen in playChannel from activeMode: 1 gives STATE_NONE, 2 gives STATE_LOCAL, and 3 or any
     * other value gives STATE_REMOTE.
     */
    public int playState = 0;
    public final int STATE_NONE = 0;
    public final int STATE_LOCAL = 1;
    public final int STATE_REMOTE = 2;
    public ArrayList<DataSubtitle> subtitles = new ArrayList<>();
    public ArrayList<DataAudio> audios = new ArrayList<>();
    public MessageDialog quitDialog;
    public BroadcastReceiver timeReceiver;
    /**
     * Player mode read from preferences in initWindow, defaulting to the platform type.
     */
    public int activeMode = 0;
    /**
     * URL of the last playChannel call that got past the lock check; the traffic listener replays
     * it when playback stalls.
     */
    public String lastUrl = "";

    /**
     * Many input paths do nothing or return early while the OK list is open, so this check decides
     * who gets key and touch input.
     */
    public final boolean isInformationShown() {
        return playView.isOkListShown();
    }

    /**
     * The argument is never read. The channel is chosen on a ThreadPool thread; playing it is
     * handed back to the main thread.
     */
    public final void loadLiveSources(ArrayList<LiveDataBean> arrayList) {
        // Returns while ready is set; onResumeDelayed clears ready before calling this.
        if (isReadyNow()) return;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Set before the lookup, so keys unlock even when no URL is found.
                isReserve = true;
                String backup = null;
                if (ChannelController.getInstance(null) != null) {
                    // An intent extra chooses between the reserved channel and the fallback
                    // channel.
                    if (getIntent().getBooleanExtra("wasReserve", false)) {
                        backup = ChannelController.getInstance(null).playReservation();
                    } else {
                        backup = ChannelController.getInstance(null).playFallback();
                    }

                    // A null or "error" result leaves the screen as it is and plays nothing.
                    if (backup == null || backup.equals("error")) {
                        return;
                    }
                    final String url = backup;
                    runOnUiThread(() -> {
                        playChannel(url);
                        resetHideTimer();
                        onEmptyTick();
                    });
                }

            }
        });
    }

    /**
     * Returns true when it handled the press. A pending number entry is flushed at once, which
     * plays the typed channel. Otherwise, if the OK list is closed, a status check runs now and
     * the OK list opens. It returns false only when the OK list is already open, and
     * dispatchKeyEvent then lets the key pass on.
     */
    public final boolean toggleInformationBar() {
        playView.canShowInfo(false);
        if (inputChannel > 0) {
            handler.removeMessages(msgInputTimeout);
            handler.sendEmptyMessage(msgInputTimeout);
            return true;
        }
        if (!isInformationShown()){
            scheduleStatusCheck(0);
            playView.updateOkListState(true);
            return true;
        }
        return false;
    }

    public final boolean isReadyNow() {
        return ready;
    }

    /**
     * The EPG refresh restarts at 550 ms, so a burst of calls refreshes once, while the info
     * update runs at once.
     */
    public final void resetHideTimer() {
        handler.removeMessages(msgRefresh);
        handler.sendEmptyMessageDelayed(msgRefresh, 550);
        handler.sendEmptyMessage(msgUpdateInfo);
    }

    /**
     * Raw system setting on a 0..255 scale, or 125 when the setting cannot be read.
     */
    public final int readScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "screen_brightness", 125);
    }

    public final void setDefaultSource() {
        CipherConfig.defaultSource = "zubo";
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initBrightnessGesture() {
        // One popup and progress view serve the brightness display; setBrightnessOverlay shows it
        // and msgHideBrightness dismisses it.
        View volumeLayout = LayoutInflater.from(this).inflate(R.layout.volues_brightness_layout, null);
        brightnessPopup = new PopupWindow(volumeLayout);
        brightnessView = volumeLayout.findViewById(R.id.volue_progress);
        GestureHandler.Callback gestureCallback = new GestureHandler.Callback() {
            @Override
            public void onGestureStart() {
            }

            @Override
            public void onBeginAdjust() {
                // A window brightness of -1 means the window follows the system setting, so the
                // system value is scaled to 0..1 instead; for example, 125 gives about 0.49.
                brightnessDelta = 0.0f;
                startBrightness = getWindow().getAttributes().screenBrightness;
                if (startBrightness == -1) {
                    startBrightness = readScreenBrightness(LiveActivity.this) / 255.0f;
                }
                Logger.debug("StartScreenBrightness -- " + startBrightness);
                // The volume range and the current volume are taken once per gesture, so scrolls
                // are measured from the value at gesture start.
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }

            @Override
            public void onGestureEnd() {
            }

            @Override
            public void onPlayNext() {
                pausePlayback();
                playChannel(ChannelController.getInstance(null).playNext());
                resetHideTimer();
            }

            // If the OK list is closed, any pending 9955 hide is dropped and 9944 shows the info
            // bar. Then the status check is pushed back to 5 s.
            private void scheduleRestore() {
                if (!getPlayView(LiveActivity.this).isOkListShown() && getPlayView(LiveActivity.this) != null) {
                    handler.removeMessages(9955);
                    handler.sendEmptyMessage(9944);
                }
                handler.removeMessages(msgCheckStatus);
                handler.sendEmptyMessageDelayed(msgCheckStatus, 5000);
            }

            @Override
            public void onSingleTap() {
                if (playView.isOkListShown()) {
                    playView.updateOkListState(false);
                } else {
                    toggleInformationBar();
                    // The restore runs 350 ms later, after toggleInformationBar's messages have
                    // been handled.
                    handler.postDelayed(() -> scheduleRestore(), 350);
                }
            }

            @Override
            public void onPlayPrevious() {
                pausePlayback();
                playChannel(ChannelController.getInstance(null).playPrevious());
                resetHideTimer();
            }

            @Override
            public void onDoubleTap() {
                pausePlayback();
                resetHideTimer();
            }

            @Override
            public void onVolumeScroll(float distanceY) {
                // Upward scrolls give negative distanceY and raise the volume. For example, with
                // currentVolume 8, maxVolume 15 and distanceY -0.2, the result is 8 + 3 = 11; the
                // int cast truncates.
                int nowVolue = (int) (currentVolume + -(distanceY * maxVolume));
                if (nowVolue < 0) {
                    nowVolue = 0;
                }
                if (nowVolue > maxVolume) {
                    nowVolue = (int) maxVolume;
                }
                showVolumePopup(nowVolue);
            }

            @Override
            public void onLongPress() {
                pausePlayback();
                resetHideTimer();
            }

            // The start value plus the reversed vertical distance, clamped to 0..1, goes
            // straight into the window's brightness. It does not change the system setting.
            @Override
            public void onBrightnessScroll(float distanceY) {
                // Example: with startBrightness 0.5, distanceY 0.2 gives 0.3, and distanceY -0.7
                // gives 1.2, which is clamped to 1.
                distanceY = -distanceY;
                Logger.debug(startBrightness + " LeftMove :" + distanceY);
                float brightness = startBrightness + distanceY;
                if (brightness < 0) {
                    brightness = 0;
                }
                if (brightness > 1f) {
                    brightness = 1f;
                }
                setBrightnessOverlay(brightness);
                if (brightness <= 1.0f && brightness >= 0)
                {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = brightness;
                    Logger.debug("ness = " + lp.screenBrightness);
                    getWindow().setAttributes(lp);
                }
                // Each scroll restarts the timer, so the popup closes 888 ms after the last
                // movement.
                handler.removeMessages(msgHideBrightness);
                handler.sendEmptyMessageDelayed(msgHideBrightness, 888);
            }
        };

        // GestureHandler turns detector events into the callback methods above.
        gestureDetector = new GestureDetector(this, new GestureHandler(gestureCallback));

        // Returning true consumes the DOWN event, which the GestureDetector needs so it goes on
        // receiving the MOVE and UP events of the same gesture.
        playView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getGestureDetector(LiveActivity.this).onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * The popup is placed and sized only when it is not already showing: 15 px from the left edge,
     * centred vertically, with its size taken from MyApp's scale factors. Later calls only move
     * the progress value.
     */
    public void setBrightnessOverlay(float BrightnessValue) {
        if (brightnessPopup == null || !brightnessPopup.isShowing()) {
            int windowWidth = (int) (90.0f * MyApp.getInstance().heightScale);
            int windowHeight = 500 * (int) MyApp.getInstance().widthScale;
            brightnessPopup.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.CENTER, 15, 0);
            brightnessPopup.update(15, 0, windowWidth, windowHeight);
        }
        if (brightnessView != null) {
            brightnessView.setVolue(BrightnessValue);
        }
    }

    public final void initWindow() {
        // Keeps the screen on while this window is visible, so playback is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keys stay locked (see onKeyDown) until loadLiveSources sets isReserve.
        isReserve = false;
        setDefaultSource();
        activeMode = PrefsUtils.getInt(this, "VEVsV1JWOUVSVU5QUkVV",
                AppUtils.getPlatformType());
    }

    /**
     * playViewListener is a field initializer, so it already exists when onCreate calls this.
     */
    public final void initContentView() {
        playView = new PlayView(this, playViewListener);
        setContentView(playView);
    }

    /**
     * Creates the VLC player once, bound to the play view's VLC layout. playChannel calls this on
     * every switch in remote mode and then uses mediaPlayer directly, so playView must be set by
     * then.
     */
    public final void initPlayer() {
        if (mediaPlayer == null && playView != null) {
            mediaPlayer = new VlcPlayer(this, playView.vlcLayout);
            mediaPlayer.setListener(new PlayerListener() {
                @Override
                public void onError() { }
                @Override
                public void showMessage(boolean isMessageVisible, String logoUrl) {
                    // A visible message is sent as what 10, otherwise as msgResetPlayer; the logo
                    // URL travels as obj.
                    Message msg = new Message();
                    if(isMessageVisible) {msg.what = 10;} else{msg.what = msgResetPlayer;}
                    msg.obj = logoUrl;
                    handler.sendMessage(msg);
                }

                @Override
                public String getPlayUrl() {
                    // While the OK list is open the player gets an empty URL instead of jumping to
                    // the fallback channel; otherwise the fallback is played and the overlay is
                    // refreshed.
                    if (isInformationShown()) {
                        return "";
                    }
                    String fallbackUrl = ChannelController.getInstance(null).playFallback();
                    resetHideTimer();
                    return fallbackUrl;
                }
                @Override
                public void onRenderingStart() {
                    if (getPlayView(LiveActivity.this) != null) getPlayView(LiveActivity.this).refreshInfoBar();
                }
                @Override
                public void showLoading(boolean busy) {
                    Logger.info("MainActivity---", "showProgressbar");
                    // A busy report shows the progress bar and sends msgHidePopup now with false
                    // and again after 3 s. Only the first report while not loading arms the
                    // delayed channel_busy message; the isLoading flag keeps later reports from
                    // re-arming it.
                    if (busy) {
                        isBusy = true;
                        handler.sendEmptyMessage(msgShowBar);
                        handler.removeMessages(msgHidePopup);
                        handler.sendMessage(Message.obtain(handler, msgHidePopup, false));
                        handler.sendEmptyMessageDelayed(msgHidePopup, 3000);
                        if (!isLoading) {
                            isLoading = true;
                            Message playMessage = new Message();
                            playMessage.what = 10;
                            playMessage.obj = getResources().getString(R.string.channel_busy);
                            handler.removeMessages(10);
                            handler.sendMessageDelayed(playMessage, 120000); // 2分钟
                        }
                    } else {
                        // The end of buffering goes through resetPlayState, which clears isLoading
                        // and cancels the pending channel_busy message.
                        isBusy = false;
                        resetPlayStateOf(LiveActivity.this);
                    }
                }
            });
        }
    }

    /**
     * The item order matters: onMoreItemClick maps positions 0, 1 and 2 to these three entries.
     */
    public final void showMoreMenu() {
        List<SelectBean> items = new ArrayList<>();
        items.add(new SelectBean(getString(R.string.help)));
        items.add(new SelectBean(getString(R.string.voice_subtitles)));
        items.add(new SelectBean(getString(R.string.error_report)));

        SelectDialog dialog = new SelectDialog(this).setItems(items);
        dialog.setItemListener(position -> onMoreItemClick(dialog, position));
        dialog.show();
    }

    /**
     * Clears the loading state: cancels the popup hide and the pending what-10 message, hides the
     * progress bar after 1 s and sends msgResetPlayer.
     */
    public final void resetPlayState() {
        isLoading = false;
        handler.removeMessages(msgHidePopup);
        handler.removeMessages(10);
        scheduleBarHide(1000);
        handler.sendEmptyMessage(msgResetPlayer);
    }

    /**
     * TrafficMonitor calls onSpeedChanged on each measurement; the listener updates the clock and
     * speed and watches for stalled playback.
     */
    public final void initPlaybackTimer() {
        playbackTimer = new TrafficMonitor(this);
        playbackTimer.setListener(new TrafficMonitor.SpeedListener() {
            @Override
            public void onSpeedChanged(long speedShow) {
                // The clock is refreshed even while ready is set; only the speed update and the
                // stall check are skipped.
                getPlayView(LiveActivity.this).refreshInfoBarClock();
                if (isReadyForUpdate(LiveActivity.this)) return;
                Message msg = new Message();
                msg.what = msgSpeed;
                msg.obj = speedShow;
                handler.sendMessage(msg);
                // replay the last url after five ticks in a row without playback
                if (!isStopped(LiveActivity.this) && isPlayerReadyToSwitch(LiveActivity.this)
                        && !isBusy(LiveActivity.this) && !TextUtils.isEmpty(lastUrl)) {
                    // Example: five qualifying ticks in a row replay lastUrl and restart the
                    // count; any tick that fails one condition resets it to 0.
                    if (++lagCount >= 5) {
                        lagCount = 0;
                        handler.post(new Runnable() {
                            @Override
                            public void run() { playChannelOf(LiveActivity.this, lastUrl); }});
                    }
                } else {
                    lagCount = 0;
                }
            }});
    }

    public final void onEmptyTick() {
    }

    /**
     * True when the active player is absent or reports that it is not playing; STATE_NONE always
     * gives false. The stall check and pausePlayback rely on this.
     */
    public final boolean isPlayerReadyToSwitch() {
        int i = playState;
        if (i == STATE_LOCAL) {
            return secondaryPlayer == null || secondaryPlayer.isNotPlaying();
        }
        if (i == STATE_REMOTE) {
            return mediaPlayer == null || mediaPlayer.isNotPlaying();
        }
        return false;
    }

    /**
     * Uses the literal values of STATE_LOCAL (1) and STATE_REMOTE (2); STATE_NONE gives false.
     */
    public final boolean isPlayerMissing() {
        int i = playState;
        if (i == 1) {
            return secondaryPlayer == null;
        }
        return i == 2 && mediaPlayer == null;
    }

    /**
     * The no-network message goes out before the empty-URL check, so it is sent even when
     * nothing plays.
     */
    public final void playChannel(final String url) {
        if (MyApp.getInstance().getNetworkStatus() == 0 ) handler.sendEmptyMessage(36867);
        if (TextUtils.isEmpty(url)) return;
        // The channel title is the key checked against the locked categories.
        String channelName = ChannelController.getInstance(null).getTitle();
        // A locked channel plays only after the password has been entered once. While
        // MyApp.lockedChannelsOpen stays true, later locked channels skip the prompt.
        if (FavoriteStore.getLockedCategories().contains(channelName) && !MyApp.getInstance().lockedChannelsOpen) {
            // Playback is paused before the prompt, so the locked channel is not heard behind the
            // dialog.
            pausePlayback();
            // Posted through the handler: the dialog is built on the main thread once this call
            // has returned.
            handler.post(() -> playAfterPassword(channelName, url));
            return;
        }
        // EPG data for the new channel is fetched first; its result comes back through
        // onListChanged.
        loadEpg(ChannelController.getInstance(null).getChannelName(), ChannelController.getInstance(null).getEpgName());
        // Track lists are reset for the new stream; onMoreItemClick refills them from the VLC
        // player.
        subtitles = new ArrayList<>();
        audios = new ArrayList<>();
        lastUrl = url;
        isStopped = false;
        // Only on a real channel change: the pending status check is dropped and epgRefreshTask is
        // restarted at 3 s.
        if (!currentChannelId.equals(ChannelController.getInstance(null).getChannelName())) {
            scheduleStatusCheck(-1);
            handler.removeCallbacks(epgRefreshTask);
            handler.postDelayed(epgRefreshTask, 3000);
        }
        int i = activeMode;
        if (i == 1) {
            playState = 0;
        } else if (i == 2) {
            playState = 1;
        } else if (i == 3) {
            playState = 2;
        } else {
            playState = 2;
        }
        MyApp.getInstance().lastPlayTime = System.currentTimeMillis();
        // STATE_NONE tears down both players, so nothing plays.
        if (playState == 0) {
            if (mediaPlayer != null) {
                mediaPlayer.stopAll();
                mediaPlayer = null;
            }
            if (secondaryPlayer != null) {
                secondaryPlayer.destroy();
                secondaryPlayer = null;
            }
            resetPlayState();
        } else if (playState == 2) {
            if (secondaryPlayer != null) {
                secondaryPlayer.destroy();
                secondaryPlayer = null;
            }
            resetPlayState();
            initPlayer();
            mediaPlayer.setPlayUrl(url);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stopAll();
                mediaPlayer = null;
            }
            if (secondaryPlayer != null) secondaryPlayer.removeCallbacks();
            resetPlayState();
            initSecondaryPlayer();
            secondaryPlayer.retryCount = 0;
            secondaryPlayer.setPlayUrl(url);
        }
        // Loading stays set until a player reports that it is no longer busy; the OSD timing
        // starts at 1 s.
        isLoading = true;
        showOsdDelayed(1000);
    }

    /**
     * Runs from the handler post in playChannel.
     */
    private void playAfterPassword(String title, String url) {
        checkPasswordAndPlay(title, url);
    }

    /**
     * Builds the number digit by digit and restarts a 3 s timeout that plays it. Example: keys 1,
     * 2, 3, 4 give 1, 12, 123 and 1234, and any further digit is ignored because 1234 > 999.
     * Leading zeros vanish: 0, 0, 5 gives 5.
     */
    public final void handleDigitKey(int keyCode) {
        if (inputChannel > 999) return;
        if (isFirstDigit) {
            inputChannel = keyCode - KeyEvent.KEYCODE_0;
            isFirstDigit = false;
        } else {
            inputChannel = inputChannel * 10 + (keyCode - KeyEvent.KEYCODE_0);
        }
        handler.removeMessages(msgInputTimeout);
        handler.sendEmptyMessageDelayed(msgInputTimeout, 3000);
        try {
            playView.showNumber(inputChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isFirstShow stays false until msgTip fires after delay, so msgShowBar does nothing before
     * then. The progress bar hides now, the popup hides at delay + 3000 ms, and the info bar shows
     * now and hides at 10 s. For delay 1000, msgTip fires at 1 s and the popup hides at 4 s.
     */
    public final void showOsdDelayed(int delay) {
        isFirstShow = false;
        handler.removeMessages(msgTip);
        scheduleBarHide(0);
        handler.sendEmptyMessageDelayed(msgTip, delay);
        handler.removeMessages(msgHidePopup);
        handler.sendMessage(Message.obtain(handler, msgHidePopup, false));
        handler.sendEmptyMessageDelayed(msgHidePopup, delay + 3000);
        handler.removeMessages(9955);
        handler.sendEmptyMessage(9944);
        handler.sendEmptyMessageDelayed(9955, 10000);
    }

    /**
     * Static accessors used from anonymous classes and lambdas; each reads or writes a field or
     * forwards to an instance method, and scheduleControlsHideOf forwards to showOsdDelayed.
     */
    public static boolean isBusy(LiveActivity liveActivity) {
        return liveActivity.isBusy;
    }

    public static boolean isStopped(LiveActivity liveActivity) {
        return liveActivity.isStopped;
    }

    public static boolean isReady(LiveActivity liveActivity) {
        return liveActivity.ready;
    }

    public static GestureDetector getGestureDetector(LiveActivity liveActivity) {
        return liveActivity.gestureDetector;
    }

    public static PlayView getPlayView(LiveActivity liveActivity) {
        return liveActivity.playView;
    }

    public static boolean isLoading(LiveActivity liveActivity) {
        return liveActivity.isLoading;
    }

    public static void setBusy(LiveActivity liveActivity, boolean z) {
        liveActivity.isBusy = z;
    }

    public static void setReady(LiveActivity liveActivity, boolean z) {
        liveActivity.ready = z;
    }

    public static void setReserve(LiveActivity liveActivity, boolean z) {
        liveActivity.isReserve = z;
    }

    public static void setLoading(LiveActivity liveActivity, boolean z) {
        liveActivity.isLoading = z;
    }

    public static void onRecreateRequested(LiveActivity liveActivity) {
        liveActivity.recreateDelayed();
    }

    public static boolean isPlayerReadyToSwitch(LiveActivity liveActivity) {
        return liveActivity.isPlayerReadyToSwitch();
    }

    public static void playChannelOf(LiveActivity liveActivity, String url) {
        liveActivity.playChannel(url);
    }

    public static void resetPlayStateOf(LiveActivity liveActivity) {
        liveActivity.resetPlayState();
    }

    public static boolean isPlayerOverlayShown(LiveActivity liveActivity) {
        return liveActivity.isInformationShown();
    }

    public static void loadLiveSourcesOf(LiveActivity liveActivity, ArrayList<LiveDataBean> beans) {
        liveActivity.loadLiveSources(beans);
    }

    public static boolean toggleInformationBarOf(LiveActivity liveActivity) {
        return liveActivity.toggleInformationBar();
    }

    public static void onIdle(LiveActivity liveActivity) {
        liveActivity.onEmptyTick();
    }

    public static void resetHideTimerOf(LiveActivity liveActivity) {
        liveActivity.resetHideTimer();
    }

    public static int readScreenBrightnessOf(LiveActivity liveActivity, Context context) {
        return liveActivity.readScreenBrightness(context);
    }

    public static void scheduleControlsHideOf(LiveActivity liveActivity, int delay) {
        liveActivity.showOsdDelayed(delay);
    }

    public static void playAndShowBarOf(LiveActivity liveActivity, String tvId) {
        liveActivity.playAndShowBar(tvId);
    }

    public static boolean isReadyForUpdate(LiveActivity liveActivity) {
        return liveActivity.isReadyNow();
    }

    /**
     * showOsdDelayed drops a pending msgTip, so this 1500 ms call replaces the 1000 ms one that
     * playChannel just scheduled.
     */
    public final void playAndShowBar(String url) {
        resetHideTimerOf(this);
        playChannelOf(this, url);
        showOsdDelayed(1500);
    }

    /**
     * Results arrive in onListChanged, which acts only on a non-empty list.
     */
    public final void loadEpg(String channelId, String channelName) {
        EpgRepository.fetchEpg(channelId, channelName, list -> onListChanged(list));
    }

    /**
     * Pushes the current channel's title, name, id, group size, source index and presence flag to
     * the info bar.
     */
    public final void updateEpgInfo() {
        playView.showInfoBar(ChannelController.getInstance(null).getTitle(),
                ChannelController.getInstance(null).getChannelName(), ChannelController.getInstance(null).getTvId(),
                ChannelController.getInstance(null).getGroupSize(), ChannelController.getInstance(null).getSourceIndex(),
                ChannelController.getInstance(null).hasCurrentChannel());
    }

    /**
     * The receiver object is built once and registered on each onResume; onPause unregisters it,
     * so it is registered at most once at a time.
     */
    public final void registerTimeReceiver() {
        if (timeReceiver == null) {
            timeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onEmptyTick();
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(timeReceiver, intentFilter);
    }

    /**
     * Zero sends the message now without dropping any pending one, a negative value only cancels,
     * and a positive value restarts the delay. scheduleBarHide follows the same rule.
     */
    public final void scheduleStatusCheck(int delay) {
        if (delay == 0) {
            handler.sendEmptyMessage(msgCheckStatus);
        } else if (delay < 0) {
            handler.removeMessages(msgCheckStatus);
        } else {
            handler.removeMessages(msgCheckStatus);
            handler.sendEmptyMessageDelayed(msgCheckStatus, delay);
        }
    }

    public final void scheduleBarHide(int delay) {
        if (delay == 0) {
            handler.sendEmptyMessage(msgHideBar);
        } else if (delay < 0) {
            handler.removeMessages(msgHideBar);
        } else {
            handler.removeMessages(msgHideBar);
            handler.sendEmptyMessageDelayed(msgHideBar, delay);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the OK list is open every key-up is consumed here.
        if (isInformationShown()) {
            return true;
        }
        // Key code 7 is KEYCODE_0, so each press appends "0". Four zero key-ups in a row, with any
        // other key clearing the buffer, set the hidden-channel flag, persist it and broadcast
        // "USERDATABASE".
        if (keyCode == 7) {
            digitBuffer += keyCode - 7;
            if (MyApp.getInstance().hiddenChannelsShown) return true;
            if (digitBuffer.equals("0000")) {
                ToastUtils.show("Enter the hidden channel!");
                MyApp.getInstance().hiddenChannelsShown = true;
                PrefsUtils.putBoolean(this, "SHOWADULTOS_SPKEY", true);
                sendBroadcast(new Intent("USERDATABASE"));
                digitBuffer = "";
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMoreMenu();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_INFO) {
            // The info bar shows and a status check hides it after 5 s if the channel is
            // unchanged.
            playView.canShowInfo(true);
            scheduleStatusCheck(5000);
            return true;
        } else {
            digitBuffer = "";
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initContentView creates playView, which initBrightnessGesture and the
        // timer listener use.
        initWindow();
        initContentView();
        initPlaybackTimer();
        checkUpdate();
        MyApp.getInstance().setLaunchTime(System.currentTimeMillis());
        handler.sendEmptyMessage(36866);
        initBrightnessGesture();
        MyApp.loginRequired = true;
        // The update check's result only stores the update URL in AppInfo.
        new UpdateChecker().checkUpdate("v0", "Tiger_sport", new UpdateChecker.Callback() {
            @Override
            public void onResult(UpdateBean updateBean) {
                AppInfo.setUpdateUrl(updateBean.getData().getUrl());
            }
        });
        AppInfo info = AppInfo.INSTANCE;
        // In these app flavors the OK list opens as soon as the activity starts.
        if (info.isSportFlavor() || info.isFixtureFlavor() || info.isMatchFlavor()) toggleInformationBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().setPlaying(false);
        if (playbackTimer != null) playbackTimer.stop();
        // Drops every pending message and runnable, so no delayed task touches the destroyed
        // activity.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Subscriber
    public void onEventMainThread(EventBean<?> eventBean) {
        switch (eventBean.getMessage()) {
            case "changeLive":
                playChannel((String) eventBean.getData());
                updateEpgInfo();
                break;
            case "clickLiveBarItem":
                switch ((String) eventBean.getData()) {
                    case "more":
                        showMoreMenu();
                        break;
                    case "epg":
                        scheduleStatusCheck(0);
                        playView.showOkList();
                        break;
                    case "ok":
                        toggleInformationBar();
                        break;
                    case "favorite":
                        scheduleStatusCheck(0);
                        playView.showOkListWithoutEpg();
                        break;
                }
                break;
            case "reCreate":
                recreateDelayed();
                break;
            case "hideSplashBackground":
                if (playView.backgroundView != null) {
                    playView.backgroundView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are gated in this order: the global switch, then the isReserve lock, then the 100
        // ms debounce.
        if (!keysEnabled) return true;
        if (!isReserve && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) return true;
        if (System.currentTimeMillis() - lastKeyTime > keyDelay) {
            lastKeyTime = System.currentTimeMillis();
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1: case KeyEvent.KEYCODE_2: case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4: case KeyEvent.KEYCODE_5: case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7: case KeyEvent.KEYCODE_8: case KeyEvent.KEYCODE_9:
                    // Digits count only when the OK list is closed and channel groups are loaded,
                    // and are always consumed.
                    if (!isInformationShown() && ChannelController.getInstance(null).getGroups() != null) {
                        handleDigitKey(keyCode);
                    }
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    // The first BACK closes the info bar; otherwise the quit dialog is built once
                    // and reused.
                    if (playView.getInfoBar().isShowing()) {
                        playView.canShowInfo(false);
                        return true;
                    }
                    if (quitDialog == null) {
                        quitDialog = new MessageDialog(this).setMessage(getString(R.string.quit_tips)).setPositiveButton(getString(R.string.quit_yes), b -> quitApp(b)).setNegativeButton(getString(R.string.quit_no), BaseDialog::dismiss);
                    }
                    if (!quitDialog.isShowing()) {
                        quitDialog.show();
                    }
                    return true;
                case KeyEvent.KEYCODE_CHANNEL_UP:
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (isInformationShown()) {
                        return false;
                    }
                    showOsdDelayed(1503);
                    if (ChannelController.getInstance(null).getGroups() == null) return true;
                    // sendLoadMessage debounces for 250 ms, so rapid presses play only the last
                    // channel. The key passes on only while the info bar is showing.
                    sendLoadMessage(ChannelController.getInstance(null).playNext());
                    resetHideTimerOf(this);
                    if (!playView.getInfoBar().isShowing()) {
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    if (isInformationShown()) {
                        return false;
                    }
                    showOsdDelayed(1511);
                    if (ChannelController.getInstance(null).getGroups() == null) return true;
                    sendLoadMessage(ChannelController.getInstance(null).playPrevious());
                    resetHideTimerOf(this);
                    // Unlike UP, DOWN is always consumed.
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isInformationShown()) {
                        return false;
                    }
                    // LEFT and RIGHT change no channel; they only show the overlay and pass the
                    // key on while the info bar is showing.
                    if (ChannelController.channelGroups == null) return true;
                    showOsdDelayed(1500);
                    resetHideTimerOf(this);
                    if (!playView.getInfoBar().isShowing()) return true;
                    return super.onKeyDown(keyCode, event);
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    /**
     * Dismisses the dialog, finishes every activity in the task, then ends the process.
     */
    private void quitApp(MessageDialog messageDialog) {
        messageDialog.dismiss();
        finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Players are marked stopped and released. After this both fields are null, so the next
        // playChannel builds new ones.
        if (secondaryPlayer != null) {
            secondaryPlayer.stopped = true;
            secondaryPlayer.destroy();
            secondaryPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stopped = true;
            mediaPlayer.stopAll();
            mediaPlayer = null;
        }
        MyApp.getInstance().setPlaying(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting ready makes handleMessage ignore messages until onResumeDelayed clears it again.
        ready = true;
        pausePlayback();
        if (timeReceiver != null) {
            unregisterReceiver(timeReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerTimeReceiver();
        // Playback restarts 500 ms later, in onResumeDelayed, not here.
        onResumeDelayed();
        EventBus.getDefault().register(this);
        scheduleReserveReminder();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feeds the same detector that playView's touch listener uses.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // ENTER or DPAD_CENTER key-up with the info bar hidden goes to toggleInformationBar, and
        // is consumed only when that returns true; otherwise it dispatches normally so the OK list
        // can use it.
        if (ev.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = ev.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (!playView.getInfoBar().isShowing()) {
                    if (toggleInformationBar()) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(ev);
    }

    @Override
    public void openLiveForReserve() {
        super.openLiveForReserve();
        // Plays the reserved channel and then refreshes the info bar.
        playChannel(ChannelController.getInstance(null).playReservation());
        sendReservation();
        updateEpgInfo();
    }

    public final void recreateDelayed() {
        // The 100 ms delay lets the current event or callback finish before the activity is
        // rebuilt.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recreate();
            }
        }, 100);
    }

    /**
     * Each call drops the pending load, so only the URL from the last call within 250 ms plays;
     * three quick presses play only the third channel.
     */
    public final void sendLoadMessage(String name) {
        handler.removeMessages(msgLoad);
        Message msg = handler.obtainMessage();
        msg.obj = name;
        msg.what = msgLoad;
        handler.sendMessageDelayed(msg, 250);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Every message is ignored while ready is set, which also ends the msgSecond loop.
        if (isReadyNow()) return;
        switch (message.what) {
            case msgSecond:
                // Re-sends itself, giving a 1 s tick for as long as ready stays false.
                handler.sendEmptyMessageDelayed(msgSecond, 1000);
                break;
            case msgCheckStatus:
                // Hides the info bar only when the playing channel still matches currentChannelId
                // and no progress bar is showing.
                if (currentChannelId.equals(ChannelController.getInstance(null).getChannelName()) && !playView.isProgressBarShown()) {
                    playView.canShowInfo(false);
                }
                break;
            case msgRetry:
                if (playView != null && isInformationShown()) {
                    playView.canShowInfo(true);
                }
                break;
            case msgHideBar:
                // After the bar hides, a status check follows in 4 s.
                playView.showProgressBar(false);
                handler.removeMessages(message.what);
                scheduleStatusCheck(4000);
                break;
            case msgShowBar:
                // Shows the bar only once msgTip has re-armed isFirstShow and loading is still in
                // progress.
                if (isFirstShow && isLoading) {
                    playView.showProgressBar(true);
                    if (!isInformationShown() && isLoading) {
                        playView.canShowInfo(true);
                    }
                }
                break;
            case msgSpeed: {
                Object speed = message.obj;
                // The speed arrives boxed as obj; null skips the update.
                if (speed == null) {
                    return;
                }
                playView.setSpeed(Integer.parseInt(speed.toString()));
                break;
            }
            case msgInputTimeout: {
                isFirstDigit = true;
                playView.hideNumber();
                // playByNumber returns the string "null" when no channel matches; the OSD is
                // scheduled either way and the typed number is cleared.
                String url = ChannelController.getInstance(null).playByNumber(inputChannel);
                showOsdDelayed(2000);
                if (!url.equals("null")) {
                    playChannel(url);
                    resetHideTimer();
                    playView.updateOkListState(false);
                }
                inputChannel = 0;
                break;
            }
            // Re-arms isFirstShow, so msgShowBar may show the control bar again.
            case msgTip:
                isFirstShow = true;
                handler.sendEmptyMessage(msgShowBar);
                break;
            case msgUpdateInfo:
                updateEpgInfo();
                scheduleStatusCheck(-1);
                if (playView != null && !isInformationShown()) {
                    playView.canShowInfo(true);
                }
                break;
            case msgRefresh:
                if (playView != null) {
                    playView.updateEpg(ChannelController.getInstance(null).getChannelName(),
                            ChannelController.getInstance(null).getEpgName(), ChannelController.getInstance(null).getLogoUrl());
                }
                break;
            case msgPlayerAction:
                if (playView != null) {
                    playView.stopPreview();
                }
                break;
            case msgHideHint:
                if (playView != null) {
                    playView.removeSplash();
                }
                break;
            case msgLoad:
                playChannel((String) message.obj);
                break;
            case msgHideBrightness:
                if (brightnessPopup != null) {
                    brightnessPopup.dismiss();
                }
                break;
            case 9944:
                playView.canShowInfo(true);
                break;
            case 9955:
                playView.canShowInfo(false);
                break;
            case 36866:
                // Plays the fallback channel when MyApp is not flagged as playing and
                // isPlayerMissing is false.
                if (!MyApp.getInstance().isPlaying() && !isPlayerMissing()) {
                    playChannel(ChannelController.getInstance(null).playFallback());
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty result leaves the splash and the EPG as they are; otherwise both are refreshed
     * after 550 ms.
     */
    private void onListChanged(List list) {
        if (list.size() > 0) {
            handler.removeMessages(msgHideHint);
            handler.sendEmptyMessageDelayed(msgHideHint, 550);
            handler.removeMessages(msgRefresh);
            handler.sendEmptyMessageDelayed(msgRefresh, 550);
        }
    }

    /**
     * With no stored password the user sets one, which locks the category. Otherwise a password
     * dialog is built whenever none is showing, so it is bound to the current URL, and it is not
     * shown twice.
     */
    public final void checkPasswordAndPlay(String title, String url) {
        if (TextUtils.isEmpty(PrefsUtils.getString(this, "UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", ""))) {
            showSetPasswordDialog(title);
        } else {
            if (passwordDialog == null || !passwordDialog.isShowing()) {
                passwordDialog = new InputDialog(this, string -> verifyPassword(url, string)).setTitle("Enter password to watch");
            }
            if (!passwordDialog.isShowing()) {
                passwordDialog.show();
            }
        }
    }

    /**
     * An exact match sets lockedChannelsOpen, so the lock check in playChannel passes for this and
     * every later locked channel; the URL then plays.
     */
    private void verifyPassword(String url, String string) {
        String password = PrefsUtils.getString(getApplicationContext(), "UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        if (string.equals(password)) {
            MyApp.getInstance().lockedChannelsOpen = true;
            playChannel(url);
            passwordDialog.dismiss();
        } else {
            ToastUtils.show("Sorry, the password is incorrect!");
        }
    }

    /**
     * Built again whenever none is showing, so its callback holds the current title.
     */
    public final void showSetPasswordDialog(String title) {
        if (setPasswordDialog == null || !setPasswordDialog.isShowing()) {
            setPasswordDialog = new InputDialog(this, string -> savePassword(title, string)).setTitle(getString(R.string.Set_Password));
        }
        if (!setPasswordDialog.isShowing()) {
            setPasswordDialog.show();
        }
    }

    /**
     * Accepts exactly 6 characters, locks the category, then stores the password. No playback
     * follows; the channel must be chosen again, and then it asks for the new password.
     */
    private void savePassword(String title, String string) {
        if (TextUtils.isEmpty(string)) {
            ToastUtils.show("Please enter the password you want to set!");
        } else if (string.length() != 6) {
            ToastUtils.show("Password should be 6 characters");
        } else {
            FavoriteStore.lockCategory(title);
            PrefsUtils.putString(this, "UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", string.trim());
            ToastUtils.show("Successfully set lock!");
            setPasswordDialog.dismiss();
        }
    }

    /**
     * Callbacks from the play view's OK list and its settings.
     */
    public OkListListener playViewListener = new OkListListener() {
        @Override
        public void selectIndex(int pos) {
            // Pauses the current stream, turns the list index into a URL and plays it with the
            // OSD.
            pausePlayback();
            String tvId = ChannelController.getInstance(null).playChannel(pos);
            playAndShowBarOf(LiveActivity.this, tvId);
        }

        @Override
        public void onDecoderChanged() {
            // A decoder change rebuilds the activity 100 ms later.
            LiveActivity.onRecreateRequested(LiveActivity.this);
        }

        // The channel lookup runs on a ThreadPool thread; playChannel runs on the main thread.
        @Override
        public void playItem(LiveDataBean liveDataBean) {
            pausePlayback();
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String url = ChannelController.getInstance(null).playBean(liveDataBean);
                    runOnUiThread(() -> playAndShowBarOf(LiveActivity.this, url));
                }
            });
        }

        @Override
        public void onScreenModeChanged(int mode) {
            // With VLC active it scales the video; otherwise the surface view handles zoom. The
            // VLC mode has no surface view.
            if (mediaPlayer == null) {
                if (playView.surfaceView != null) playView.surfaceView.setZoomMode(mode);
            } else {
                mediaPlayer.setVideoScale(mode);
            }
        }
    };

    /**
     * Same flow as initPlayer, with two differences: getPlayUrl returns the fallback even while
     * the OK list is open, skipping only the overlay refresh, and onError rebuilds the activity.
     */
    public final void initSecondaryPlayer() {
        if (secondaryPlayer == null && playView != null) {
            secondaryPlayer = new PlayerController(this, playView.surfaceView);
            secondaryPlayer.setListener(new PlayerListener() {
                @Override
                public void showMessage(boolean isMessageVisible, String logoUrl) {
                    Message msg = new Message();
                    if(isMessageVisible) {msg.what = 10;} else{msg.what = msgResetPlayer;}
                    msg.obj = logoUrl;
                    handler.sendMessage(msg);
                }
                @Override
                public String getPlayUrl() {
                    String fallbackUrl = ChannelController.getInstance(null).playFallback();
                    if (!isPlayerOverlayShown(LiveActivity.this)) resetHideTimerOf(LiveActivity.this);
                    return fallbackUrl;
                }
                @Override
                public void onError() {
                    onRecreateRequested(LiveActivity.this);
                }
                @Override
                public void onRenderingStart() {
                    if (LiveActivity.getPlayView(LiveActivity.this) != null) LiveActivity.getPlayView(LiveActivity.this).refreshInfoBar();
                }
                @Override
                public void showLoading(boolean busy) {
                    if (busy) {
                        isBusy = true;
                        handler.sendEmptyMessage(msgShowBar);
                        handler.removeMessages(msgHidePopup);
                        handler.sendMessage(Message.obtain(handler, msgHidePopup, false));
                        handler.sendEmptyMessageDelayed(msgHidePopup, 3000);
                        if (!isLoading) {
                            isLoading = true;
                            Message playMessage = new Message();
                            playMessage.what = 10;
                            playMessage.obj = getResources().getString(R.string.channel_busy);
                            handler.removeMessages(10);
                            handler.sendMessageDelayed(playMessage, 120000); // 2分钟
                        }
                    } else {
                        isBusy = false;
                        resetPlayStateOf(LiveActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Runs 500 ms after onResume and only while ready is set. It clears ready before
     * loadLiveSources, which would otherwise return at once. Players kept across a pause get
     * stopped cleared, and the VLC views are reattached.
     */
    public final void onResumeDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isReady(LiveActivity.this)) {
                    setReady(LiveActivity.this, false);
                    MyApp.getInstance().setLaunchTime(System.currentTimeMillis());
                    loadLiveSourcesOf(LiveActivity.this, null);
                    if (secondaryPlayer != null) secondaryPlayer.stopped = false;
                    if (mediaPlayer != null) {
                        mediaPlayer.stopped = false;
                        mediaPlayer.reattachViews();
                    }
                }
            }
        }, 500);
    }

    /**
     * Pauses whichever players exist. One second later, if the active player still is not playing,
     * loading is set and the OSD runs at 1533 ms.
     */
    public void pausePlayback() {
        MyApp.getInstance().lastPauseTime = System.currentTimeMillis();
        isStopped = true;
        if (secondaryPlayer != null) secondaryPlayer.pause();
        if (mediaPlayer != null) mediaPlayer.pause();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlayerReadyToSwitch(LiveActivity.this)) {
                    setLoading(LiveActivity.this, true);
                    scheduleControlsHideOf(LiveActivity.this, 1533);
                }
            }
        }, 1000);
    }

    private void onMoreItemClick(SelectDialog selectDialog, int position) {
        if (position == 0) {
            FeedbackDialog feedbackDialog = new FeedbackDialog(this, BaseActivity.getCurrent());
            feedbackDialog.setType(1);
            feedbackDialog.show();
        } else if (position == 1) {
            // Track indices default to 0 without VLC. An empty VLC list gets a "Default" entry
            // with id -1. Without VLC the lists stay as playChannel left them.
            int subid = mediaPlayer == null ? 0 : mediaPlayer.subtitleTrackIndex;
            int audioId = mediaPlayer == null ? 0 : mediaPlayer.audioTrackIndex;
            if (mediaPlayer != null) {
                audios = mediaPlayer.getAudioTracks();
                subtitles = mediaPlayer.getSubtitleTracks();
                if (audios.isEmpty()) audios.add(new DataAudio("Default", -1));
                if (subtitles.isEmpty()) subtitles.add(new DataSubtitle("Default", -1));
            }
            new TrackDialog(this, audios, subtitles, subid, audioId, new PlayerSettingsListener (this)).show(false);
        } else if (position == 2) {
            new FeedbackDialog(this, BaseActivity.getCurrent()).show();
        }
        selectDialog.dismiss();
    }
}
