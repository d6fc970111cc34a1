/*
 * Plays a video with LibVLC inside an activity. The source is either a direct URL passed in the
 * intent, or a catch-up programme chosen from the shared EPG list by date and programme position.
 * onCreate builds the views, the player, the seek bar, the speed monitor and the gesture area.
 * onResume then picks the source and posts the start of playback. From there, player events, key
 * presses, touches and seek-bar drags share one set of fields: mediaPlayer, durationMs, isPaused,
 * playbackStarted, isSeekEnabled and the seek state. Each of them asks for visible changes by
 * sending numbered messages, which handleMessage turns into showing or hiding controls, the
 * loading indicator, seeks and finishing. When a catch-up programme ends, the next one in the list
 * plays automatically.
 */
package com.android.live.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.base.BaseActivity;
import com.android.live.bean.DataAudio;
import com.android.live.bean.DataSubtitle;
import com.android.live.bean.EpgDataBean;
import com.android.live.tv.view.element.AlwaysMarqueeTextView;
import com.android.live.view.VerticalBrightnessView;

import dialog.TrackDialog;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import config.CipherConfig;
import gesture.SwipeGestureListener;
import logging.Logger;
import app.util2.AppUtils;
import app.util2.PrefsUtils;
import app.util2.TimeUtils;
import app.util2.ToastUtils;
import app.util2.TrafficMonitor;

public class BackPlayActivity extends BaseActivity
{
    /**
     * Player position in milliseconds, saved in onPause. The first Playing event after a restart
     * seeks back to it and then clears it to zero, so the seek happens once.
     */
    public int pausedTime = 0;
    /**
     * Stays false until the first Playing event. Until then the seek bar's key listener handles
     * only the back key, and message 5 does not reveal the bottom bar.
     */
    public Boolean playbackStarted = false;
    public static Context appContext;

    /**
     * Counts key presses in the current d-pad seek, capped at 60. Each press jumps seekStep
     * seconds plus ten, so presses one, two and sixty jump 11 s, 12 s and 70 s.
     */
    public int seekStep = 0;
    public TrafficMonitor speedMonitor;
    public String speedDisplay = "";

    public VLCVideoLayout videoLayout;
    public ProgressBar playProgressBar;
    public TextView speedText;
    public ImageView playPauseButton;
    public ConstraintLayout bottomLayout;

    public LibVLC libVlc;
    public MediaPlayer mediaPlayer;
    public boolean isPaused = false;
    /**
     * True when no d-pad seek is being built up. The first left or right press sets it false. Only
     * a Buffering event that reaches 100 percent sets it true again. While it is false, message 10
     * leaves the progress display to showSeekPosition.
     */
    public boolean isSeekEnabled = true;

    public SeekBar progressSeekBar;
    public TextView totalTimeText, currentTimeText;
    public StringBuilder formatBuilder;
    public Formatter formatter;
    /**
     * Index into MyApp's pendingEpgItems (one entry per day). The value -1 makes EndReached finish
     * instead of moving on to the next programme.
     */
    public volatile int datePos;
    /**
     * Index of the current programme inside the parade data of day datePos.
     */
    public volatile int epgPos;
    public PopupWindow brightnessPopup;
    public VerticalBrightnessView brightnessView;
    public float currentVolume, maxVolume;

    public ImageView playStatusImage;
    /**
     * True while the user drags the seek bar. It blocks refreshProgress and showSeekPosition, so
     * the player's position cannot overwrite the thumb mid-drag.
     */
    public boolean seeking;
    /**
     * Target time in milliseconds built up by d-pad presses. It is shown at once through
     * showSeekPosition but only applied to the player by message 4.
     */
    public int seekPosition;
    public int audioTrackIndex;
    public int subtitleTrackIndex;
    /**
     * While true, onKeyDown does not restart the three-second hide timer for the controls.
     * Buffering below 100 percent sets it, and the first Playing event or full buffering clears
     * it.
     */
    public boolean keepControls = true;

    public String playbackName = "def name ";
    /**
     * Length of the current item in milliseconds. It comes from the intent's duration extra or is
     * computed in playEpgItem. The seek bar, the time labels and the track dialog all depend on it
     * being above zero.
     */
    public long durationMs = 0;
    public String liveName = "";
    public String currentEpgName = "";
    public String timeShiftUrl = "";
    public Map<String, String> playbackExtras = new HashMap<>();
    /**
     * Time of the previous ACTION_DOWN on the video. Two downs less than 300 ms apart count as a
     * double tap.
     */
    public long lastTouchTime = 0;
    /**
     * Time of the first back press. A second press within 2000 ms finishes the activity.
     */
    public long lastBackPressTime = 0;

    public ImageView backplayImage;
    public AlwaysMarqueeTextView titleText;

    /**
     * Rewrites the title only when the text changed, so the marquee is not restarted on every
     * call. Names longer than 75 characters get size 20 instead of 24, both scaled by widthScale.
     */
    private void updateTitle() {
        if (!playbackName.equals(titleText.getText())) {
            if (playbackName.length() > 75) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyApp.getInstance().widthScale * 20);
            } else {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyApp.getInstance().widthScale * 24);
            }
            titleText.setText(playbackName);
        }
    }

    /**
     * Handles touches on the video surface and always consumes them. Only ACTION_DOWN is looked
     * at. A second down within 300 ms toggles play and pause. Otherwise, hidden controls are shown
     * with message 5, and shown controls are hidden with message 1 when the touch's y lies below
     * screenWidth times 0.8.
     */
    private boolean onVideoTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTouchTime < 300) {
                togglePlayPause();
            } else {

                if (bottomLayout.getVisibility() == View.GONE) {
                    handler.sendEmptyMessage(5);
                } else {
                    float y = event.getY();
                    if (y < MyApp.getInstance().screenWidth * 0.8) {
                        Logger.debug("HIDE_CONTROLER 2- " + event.getX() + " -- " + event.getY() + " -  " + event.getRawY());
                        handler.sendEmptyMessage(1);
                    }
                    Logger.debug("HIDE_CONTROLER 1- " + event.getX() + " -- " + event.getY() + " -  " + event.getRawY());
                }
            }
            // Stored for every down, so a third quick tap pairs with the second one.
            lastTouchTime = currentTime;
        }
        return true;
    }

    /**
     * Implements double-press-to-exit. It returns true after the first press, having shown the
     * hint and started the 2000 ms window. It returns false after calling finish.
     */
    public final boolean handleBackPressInternal() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(R.string.press_again_quit_live);
            lastBackPressTime = System.currentTimeMillis();
            return true;
        } else {
            this.finish();
            return false;
        }
    }

    /**
     * The seek bar's maximum is 1000, so progress is the position in thousandths. For example,
     * position 900000 of duration 3600000 gives 900000000 / 3600000 = 250. The multiplication is
     * done in long because 900000 times 1000 would overflow an int.
     */
    public final void updateProgressDisplay(int currentPosition, int duration) {
        if (progressSeekBar != null && duration > 0) {
            int value = (int) ((currentPosition * 1000L) / duration);
            progressSeekBar.setProgress(value);
        }

        // The right label shows the total length. The left label shows the time remaining with a
        // leading minus. The remaining time is computed even when duration is zero.
        if (totalTimeText != null) {
            totalTimeText.setText(formatTime(duration));
        }

        int remaining = duration - currentPosition;
        if (currentTimeText != null) {
            currentTimeText.setText("-" + formatTime(remaining));
        }
    }

    /**
     * Routes the title update through the handler, so callers on other threads, such as the posted
     * playback runnables, do not touch the view directly.
     */
    public final void updateTitleDelayed() {
        handler.post(() -> updateTitle());
    }

    public float startBrightness = 0;
    public float currentBrightness = 0;

    /**
     * Attaches a gesture detector to the given view. The left side of the swipe area changes
     * window brightness and the right side changes stream volume. A double tap toggles playback
     * unless the seek bar has focus, and a single tap shows or hides the controls. The popup is
     * inflated here but only shown by showBrightnessPopup.
     */
    public final void initBrightnessControl(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.volues_brightness_layout, null);
        brightnessPopup = new PopupWindow(contentView);
        brightnessView = contentView.findViewById(R.id.volue_progress);
        Logger.debug("InitDisplay");
        SwipeGestureListener swipeListener = new SwipeGestureListener(new SwipeGestureListener.Callback() {

            @Override
            public void onDoubleTap() {
                if (!progressSeekBar.isFocused()) togglePlayPause();
            }

            @Override
            public void onScrollStart() {
                // Takes a snapshot of brightness and volume at the start of each scroll. The move
                // callbacks then add the gesture distance to these fixed starting values rather
                // than to the last value set.
                startBrightness = 0;
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                currentBrightness = attributes.screenBrightness;
                // A window brightness of -1 means the window follows the system setting. The
                // system value, 0 to 255 with 125 as the default when unreadable, is scaled down
                // to the 0 to 1 window range instead.
                if (currentBrightness == -1) {
                    currentBrightness = readSystemBrightness(BackPlayActivity.this) / 255f;
                }
                Logger.debug("StartScreenBrightness -- " + currentBrightness);

                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }

            @Override
            public void onLeftTouchUp() {

            }

            @Override
            public void onRightTouchDown() {

            }

            @Override
            public void onLeftMove(float distanceY) {

                // Negated so that moving upward raises brightness. The sum is clamped to 0 to 1.
                // For example, a start of 0.5 with distanceY -0.2 gives 0.7.
                distanceY = -distanceY;
                Logger.debug(currentBrightness + " LeftMove :" + (distanceY));

                float newBrightness = currentBrightness + distanceY;
                if (newBrightness < 0) { newBrightness = 0; }
                if (newBrightness > 1) { newBrightness = 1; }

                showBrightnessPopup(newBrightness);

                if (newBrightness <= 1 && newBrightness >= 0) {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.screenBrightness = newBrightness;
                    Logger.debug("ness = " + attributes.screenBrightness);
                    getWindow().setAttributes(attributes);
                }

                // Restarts the 888 ms timer on every move, so message 37 dismisses the popup only
                // after the finger has been still for that long.
                if (handler != null) {
                    handler.removeMessages(37);
                    handler.sendEmptyMessageDelayed(37, 888);
                }
            }

            @Override
            public void onSingleTap() {
                Logger.error(" ~~~~~~~~~~~~~~~~ ");

                // When playing with controls visible, a tap hides them. When paused or with
                // controls hidden, a tap shows them.
                if (bottomLayout.isShown() && !isPaused) {
                    handler.sendEmptyMessageDelayed(1, 0);
                } else {
                    handler.sendEmptyMessageDelayed(5, 0);
                }

            }

            @Override
            public void onLeftTouchDown() {
                Logger.debug("LeftMove :TouchDown ");
            }

            @Override
            public void onRightTouchUp() {

            }

            @Override
            public void onRightMove(float distanceY) {
                // Volume moves by distanceY times the maximum, in the opposite direction to
                // distanceY, and the result is clamped. For example, maximum 15, start 7 and
                // distanceY 0.2 give 7 - 3 = 4.
                int newVolume = (int) (currentVolume + -(maxVolume * distanceY));
                if (newVolume < 0) {
                    newVolume = 0;
                }

                if (newVolume > maxVolume) {
                    newVolume = (int) maxVolume;
                }

                Logger.debug("RightMove :" + distanceY + " MUSIC_Volume_MAX : " + maxVolume + " MUSIC_Volume_Current " + currentVolume + " change " + newVolume);
                showVolumePopup(newVolume);
            }

            @Override
            public void onScrollEnd() {

            }
        });
        final GestureDetector detector = new GestureDetector(this, swipeListener);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every event on the view goes through the detector and is consumed, so the view
                // underneath never receives touches.
                detector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * The monitor is built on appContext, so it must run after onCreate sets that field. The
     * listener only stores the text and sends message 10, which writes it to the view and
     * refreshes progress.
     */
    public final void initSpeedMonitor() {
        speedMonitor = new TrafficMonitor(appContext);
        speedMonitor.setListener(new TrafficMonitor.SpeedListener() {
            @Override
            public void onSpeedChanged(long speedKbps) {
                speedDisplay = speedKbps + " kb/s";
                handler.sendEmptyMessageDelayed(10, 0);
            }
        });
    }

    /**
     * Set on the seek bar, so it sees keys before the activity's onKeyDown whenever the bar has
     * focus. Returning false passes a key on to the bar and then to the activity.
     */
    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Until playback has started only the back key is handled
            if (!playbackStarted) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    handleBackPressInternal();
                }
                return true;
            }

            // Key-up of left or right while a d-pad seek is pending restarts a one-second timer
            // for message 4. The seek is therefore applied only once the user has stopped pressing
            // for a second. Held keys keep arriving as repeated downs.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                if (!isSeekEnabled && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    handler.removeMessages(0x04);
                    handler.sendEmptyMessageDelayed(0x04, 1000);
                    return true;
                }
                return false;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    handler.sendEmptyMessage(2);
                    return true;
                }

                case KeyEvent.KEYCODE_BACK: {
                    // Back while paused or stopped is left to onKeyDown's exit logic. Back while
                    // playing only hides the controls.
                    if (!mediaPlayer.isPlaying()) {
                        return false;
                    } else {
                        Logger.debug("HIDE_CONTROLER -- 8");
                        handler.sendEmptyMessage(1);
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    // Returns false after toggling. onKeyDown's Enter case only toggles when the
                    // seek bar is not focused, and the bar has focus here, so the toggle is not
                    // repeated.
                    togglePlayPause();
                    return false;
                }

                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    Log.d("HSVOD_Player", "KEYCODE_DPAD_RIGHT");
                    // The first press of a run starts from the player's current time and resets
                    // the step. Later presses cancel the pending commit, so message 4 is
                    // rescheduled only by the next key-up.
                    if (isSeekEnabled) {
                        seekPosition = (int) mediaPlayer.getTime();
                        seekStep = 0;
                        isSeekEnabled = false;
                    } else {
                        handler.removeMessages(0x04);
                    }
                    handler.removeMessages(1);
                    // Shows the loading indicator and speed text while seeking and cancels any
                    // pending hide of the controls.
                    handler.sendEmptyMessageDelayed(6, 0);
                    if (!isSeekEnabled) {
                        if (seekStep < 60) {
                            seekStep++;
                        }
                        // For example, from 30000 ms the first press goes to 41000 and the second
                        // to 53000. Clamping to 0 and durationMs happens only in what is
                        // displayed, not in seekPosition itself.
                        seekPosition = seekPosition + (seekStep * 1000 + 10000);
                        showSeekPosition(seekPosition);
                    }
                    return true;
                }

                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    Logger.debug("is_noseekingto -- " + isSeekEnabled);
                    if (isSeekEnabled) {
                        seekPosition = (int) mediaPlayer.getTime();
                        seekStep = 0;
                        isSeekEnabled = false;
                    } else {
                        handler.removeMessages(0x04);
                    }
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(6, 0);
                    if (!isSeekEnabled) {
                        if (seekStep < 60) {
                            seekStep++;
                        }
                        // Mirrors the right-key case with a negative step. Presses one and two
                        // from 30000 ms give 19000 and then 7000, and a third gives -6000, which
                        // showSeekPosition displays as 0.
                        seekPosition = seekPosition - (seekStep * 1000 + 10000);
                        showSeekPosition(seekPosition);
                    }
                    return true;
                }

                default: {
                    return false;
                }
            }
        }
    };

    /**
     * Dragging the bar seeks the player on every change from the user. The hide timer is held off
     * during the drag and restarted for three seconds after release.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            seeking = true;
            handler.removeMessages(0x05);
            handler.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            seeking = false;

            refreshProgress();

            Logger.debug("HIDE_CONTROLER -- 10");

            handler.sendEmptyMessageDelayed(1, 3000);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }

            handler.removeMessages(1);

            long duration = durationMs;
            // Converts thousandths back to milliseconds. For example, progress 250 of 3600000 ms
            // gives 900000. Changes made by code pass fromuser false and are ignored, so
            // setProgress in updateProgressDisplay does not trigger a seek.
            long newPos = (duration * progress) / 1000L;
            mediaPlayer.setTime(newPos);

            if (currentTimeText != null) {
                currentTimeText.setText("-" + formatTime((int) (duration - newPos)));
            }
        }
    };

    /**
     * Position seen by the previous refreshProgress call. It is used to tell whether playback has
     * moved since then.
     */
    public int lastPlayTime = 0;

    /**
     * Returns the player position in milliseconds, or 0 when there is no video layout or a drag is
     * in progress. While playing, a position that advanced schedules hiding the loading indicator
     * in two seconds. A position that did not advance schedules showing it, which treats a stalled
     * clock as buffering.
     */
    public final int refreshProgress() {
        if (videoLayout == null || seeking) {
            return 0;
        }

        int currentPosition = (int) mediaPlayer.getTime();
        int duration = (int) durationMs;

        if (mediaPlayer.isPlaying()) {
            if (currentPosition > lastPlayTime) {
                if (playProgressBar.getVisibility() == View.VISIBLE) {
                    setLoadingVisible(false, 2000);
                }
                lastPlayTime = currentPosition;
            } else {
                if (playProgressBar.getVisibility() == View.INVISIBLE) {
                    setLoadingVisible(true, 2000);
                }
                lastPlayTime = currentPosition;
            }
        }

        updateProgressDisplay(currentPosition, duration);
        return currentPosition;
    }

    /**
     * Single dispatch point for all UI changes requested elsewhere. Codes 14 and 15 slide the
     * bottom bar in and out, 1 hides the controls, 5 shows them, 6 and 7 show and hide the loading
     * indicator, 4 applies a d-pad seek, and 16 finishes.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 14: {
                handler.removeMessages(14);
                bottomLayout.setAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.enterfrombottom));
                backplayImage.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 15: {
                handler.removeMessages(15);
                bottomLayout.setAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.leavefrombottom));
                backplayImage.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                // Hiding the controls also hides the loading indicator. The bar slides out only
                // while playing, and a pending slide-out is cancelled when paused, so a paused
                // player keeps its controls.
                handler.sendEmptyMessage(7);
                handler.removeMessages(1);

                if (bottomLayout.isShown() && !isPaused) {
                    handler.sendEmptyMessageDelayed(15, 0);
                } else {
                    handler.removeMessages(15);
                }
                // The play/pause icon goes away a second later, and only if playback has not been
                // paused in the meantime.
                playPauseButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPaused) {
                            playPauseButton.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
                break;
            }
            case 37: {
                if (brightnessPopup != null) {
                    brightnessPopup.dismiss();
                }
                break;
            }
            case 5: {
                // Shows the controls and puts focus on the seek bar so left and right keys reach
                // keyListener. The auto-hide is then pushed back to ten seconds. Before playback
                // starts, only the title is refreshed.
                updateTitleDelayed();
                if (playbackStarted) {
                    if (bottomLayout.isShown()) {
                        handler.removeMessages(15);
                    } else {
                        handler.sendEmptyMessageDelayed(14, 0);
                    }

                    progressSeekBar.requestFocus();
                }
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 10000);
                break;
            }
            // Driven by the speed monitor. Progress is refreshed here only when no d-pad seek is
            // pending, so the preview from showSeekPosition is not overwritten.
            case 10: {
                speedText.setText(speedDisplay);

                if (videoLayout != null) {
                    if (isSeekEnabled) {
                        int currentPos = (int) mediaPlayer.getTime();
                        int totalDuration = (int) durationMs;
                        updateProgressDisplay(currentPos, totalDuration);
                    }
                }

                break;
            }
            case 9: {
                refreshProgress();
                break;
            }
            case 6: {
                Logger.debug("PD --- SHOW_PD");
                playProgressBar.setVisibility(View.VISIBLE);
                speedText.setVisibility(View.VISIBLE);
                break;
            }
            case 7: {
                Logger.debug("PD --- HIDE_PD");
                playProgressBar.setVisibility(View.INVISIBLE);
                speedText.setVisibility(View.INVISIBLE);
                break;
            }
            case 36867: {
                handleNetState(true);
                break;
            }
            case 36866: {
                handleNetState(false);
                break;
            }
            // Applies the accumulated d-pad seek and resumes playback unless the user had paused.
            // When paused, only the icon is refreshed.
            case 0x04: {
                if (videoLayout != null) {
                    handler.removeMessages(0x04);
                    mediaPlayer.setTime(seekPosition);
                    if (!isPaused) {
                        Log.d("HSVOD_Player", "mVideoView.start();");
                        mediaPlayer.play();
                    } else {
                        updatePlayIcon();
                    }
                }
                break;
            }

            case 16: {
                this.finish();
                break;
            }
        }
    }

    /**
     * Finishes the activity after a short delay.
     */
    public final void scheduleFinish() {
        // Replaces any earlier pending finish, so repeated errors still close the activity exactly
        // three seconds after the last one.
        handler.removeMessages(16);
        handler.sendEmptyMessageDelayed(16, 3000);
    }

    /**
     * Previews a seek target on the bar and labels without moving the player. It clamps to 0 to
     * durationMs and returns the clamped value, or 0 when there is no layout or a drag is in
     * progress.
     */
    public final int showSeekPosition(int seek2Time) {
        if (videoLayout == null || seeking) {
            return 0;
        }

        int duration = (int) durationMs;
        Log.d("time", String.valueOf(duration));
        if (seek2Time < 0) {
            seek2Time = 0;
        }
        if (seek2Time > duration) {
            seek2Time = duration;
        }

        updateProgressDisplay(seek2Time, duration);

        return seek2Time;
    }

    /**
     * The index refers to the list returned by buildSubtitleTracks at the time of the call, which
     * is rebuilt here. It must be within that list. The index is stored in preferences, while the
     * player receives the track's own id.
     */
    public final void setSubtitleTrack(int subtitleTrack) {
        DataSubtitle track = buildSubtitleTracks().get(subtitleTrack);
        final int Subtitle = track.getSubtitle();
        Logger.debug("mMediaPlayer.setVlcSubtitle():" + Subtitle);
        PrefsUtils.putInt(MyApp.getInstance(), CipherConfig.subtitleTrackKey, subtitleTrack);
        mediaPlayer.setSpuTrack(Subtitle);
    }

    /**
     * Same as setSubtitleTrack, but for audio. Because buildAudioTracks leaves out tracks with id
     * -1, the index saved to preferences can differ from the player's own track order.
     */
    public final void setAudioTrack(int audio) {
        DataAudio track = buildAudioTracks().get(audio);
        final int Audio = track.getAudio();
        PrefsUtils.putInt(MyApp.getInstance(), CipherConfig.audioTrackKey, audio);
        Logger.debug("mMediaPlayer.setVlcAudio():" + Audio);
        mediaPlayer.setAudioTrack(Audio);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3725000 gives 1:02:05 and
     * 65000 gives 01:05. The shared builder is cleared first because the Formatter appends to it.
     * formatBuilder and formatter must exist, so initSeekBar has to run before this.
     */
    public final String formatTime(int millis) {
        int totalSec = millis / 1000;
        int sec = totalSec % 60;
        int min = (totalSec / 60) % 60;
        int hr = totalSec / 3600;
        formatBuilder.setLength(0);
        if (hr > 0) {
            return formatter.format("%d:%02d:%02d", hr, min, sec).toString();
        } else {
            return formatter.format("%02d:%02d", min, sec).toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. appContext must be set before initSpeedMonitor uses it, initViews
        // creates the player that the listeners act on, and initSeekBar creates the formatter used
        // by formatTime.
        setContentView(R.layout.ly_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appContext = this;
        initViews();
        initSeekBar();
        initSpeedMonitor();
        LinearLayout brightnessHintArea = findViewById(R.id.control_ll);
        initBrightnessControl(brightnessHintArea);
    }

    @Override
    public void onDestroy() {
        if (speedMonitor != null) {
            speedMonitor.stop();
        }
        // The player is stopped, detached and released before the LibVLC instance that created it.
        // Clearing the handler afterwards drops any queued message or runnable that would touch
        // the released player.
        if (videoLayout != null) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.detachViews();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (libVlc != null) {
                libVlc.release();
                libVlc = null;
            }
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key pressed while the controls are shown and not pinned by buffering restarts the
        // three-second hide timer.
        if (bottomLayout.isShown() && !keepControls) {
            handler.removeMessages(1);
            Logger.debug("HIDE_CONTROLER -- 5");
            handler.sendEmptyMessageDelayed(1, 3000);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back with the controls shown and playing only hides them. When paused, or with
                // the controls hidden, back goes to the double-press exit.
                if (bottomLayout.isShown()) {
                    if (isPaused) {
                        handleBackPressInternal();
                        return true;
                    }
                    Logger.debug("HIDE_CONTROLER -- 6");
                    handler.sendEmptyMessageDelayed(1, 0);
                    return true;
                }
                handleBackPressInternal();
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MENU: {
                // Up, down and menu open the track dialog only once a length is known. The dialog
                // is given the current audio and subtitle lists and the last chosen indices, and
                // its choices go through setSubtitleTrack and setAudioTrack.
                if (videoLayout != null && durationMs > 0) {
                    TrackDialog trackDialog = new TrackDialog(this, buildAudioTracks(), buildSubtitleTracks(), subtitleTrackIndex, audioTrackIndex, new TrackDialog.OnTrackSelectedListener() {
                        @Override
                        public void onPlayModeSelected(int index) {

                        }

                        @Override
                        public void onScaleModeSelected(int index) {

                        }

                        @Override
                        public void onSubtitleSelected(int subtitleTrack) {
                            subtitleTrackIndex = subtitleTrack;
                            setSubtitleTrack(subtitleTrack);
                        }

                        @Override
                        public void onAudioSelected(int audio) {
                            audioTrackIndex = audio;
                            setAudioTrack(audio);
                        }
                    });
                    trackDialog.show(false);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                if (!progressSeekBar.isFocused()) {
                    togglePlayPause();
                    return true;
                }
                break;
            }
            // Volume and mute keys are consumed here, so the activity does not pass them to the
            // default handling.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                return true;
            }

            case KeyEvent.KEYCODE_VOLUME_MUTE: {
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // The first left or right press with hidden controls only reveals them and focuses
                // the seek bar, so that press does not seek. Later presses go to keyListener
                // through the focused bar.
                if (!bottomLayout.isShown()) {
                    handler.sendEmptyMessageDelayed(5, 0);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 3000);
                    progressSeekBar.requestFocus();
                    return true;
                } else {
                    progressSeekBar.requestFocus();
                }
                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Saves the position so onResume can restart from it if the player is no longer playing.
        pausedTime = (int) mediaPlayer.getTime();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The position saved in onPause is for a restart below; a player still playing keeps its own.
        if (mediaPlayer.isPlaying()) pausedTime = 0;
        // Nothing is reloaded when the player is still playing. Otherwise the intent chooses the
        // source: a non-empty playbackUrl extra plays that URL directly, and its absence means a
        // catch-up programme addressed by DatePos and EpgPos. An intent without extras shows a
        // message and finishes after three seconds.
        if (!mediaPlayer.isPlaying()) {
            final Intent intent = this.getIntent();
            if (intent == null || this.getIntent().getExtras() == null) {
                ToastUtils.show(R.string.CanNotPlayWillExit);
                scheduleFinish();
            } else {
                String playurl = intent.getStringExtra("playbackUrl");
                if (TextUtils.isEmpty(playurl)) {
                    Bundle bundle = this.getIntent().getExtras();
                    datePos = bundle.getInt("DatePos");
                    epgPos = bundle.getInt("EpgPos");
                    liveName = bundle.getString("liveName", "");
                    currentEpgName = bundle.getString("CurrentEpgName", "");
                    timeShiftUrl = bundle.getString("timeShiftUrl", "");
                    liveName = liveName.trim();
                    // playEpgItem is skipped while the play/pause icon is visible, which is the
                    // case after togglePlayPause has run at least once.
                    if (playPauseButton.getVisibility() != View.VISIBLE) {
                        playEpgItem();
                    }
                } else {
                    durationMs = intent.getLongExtra("duration", 0);
                    playbackName = intent.getStringExtra("playbackName");
                    updateTitleDelayed();
                    // Loading waits 100 ms on the handler. It rebuilds the player if onDestroy had
                    // released it. The Media is released right after setMedia, which is how LibVLC
                    // hands ownership of the media to the player.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (mediaPlayer == null) initVlc();
                            Media media = new Media(libVlc, Uri.parse(playurl));
                            media.addOption(":http-user-agent=" + "MIO-USER-AGENT");
                            media.setHWDecoderEnabled(true, false);
                            mediaPlayer.setMedia(media);
                            media.release();
                            if (mediaPlayer != null) {
                                mediaPlayer.play();
                            }
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Builds and starts the catch-up URL for programme epgPos of day datePos. Both indices must be
     * valid for pendingEpgItems. When the day has no parade data, or the last programme has no
     * following start time, it shows a message and finishes.
     */
    public final void playEpgItem() {
        List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> data = MyApp.getInstance().pendingEpgItems.get(datePos).getParade_data();
        if (data == null) {
            ToastUtils.show(R.string.CanNotPlayWillExit);
            Logger.debug("parade_data -- 0 ");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
            return;
        }
        EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean bean = data.get(epgPos);
        long startTimestamp = Long.parseLong(bean.getParade_timestamp());
        long endTimestamp = 0;
        // The programme ends where the next one starts, possibly on the next day
        if (epgPos < data.size() - 1) {
            endTimestamp = Long.parseLong(MyApp.getInstance().pendingEpgItems.get(datePos).getParade_data().get(epgPos + 1).getParade_timestamp());
        } else {
            List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> nextDay = MyApp.getInstance().pendingEpgItems.size() > datePos + 1 ? MyApp.getInstance().pendingEpgItems.get(datePos + 1).getParade_data() : null;
            if (nextDay != null && !nextDay.isEmpty()) {
                endTimestamp = Long.parseLong(nextDay.get(0).getParade_timestamp());
            } else {
                ToastUtils.show(R.string.CanNotPlayWillExit);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                return;
            }
        }
        // Timestamps are used as seconds. For example, a start of 1000 and a next start of 4630
        // give 3630 s, which is 60 whole minutes. The leftover 30 s are lost, so durationMs
        // becomes 3600000.
        long duration = endTimestamp - startTimestamp;
        String playName = bean.getParade_name();
        playbackName = liveName + " --> " + playName;
        updateTitleDelayed();
        // Shifts the start by the device time-zone offset minus one hour before formatting. For an
        // offset of 3 hours, 7200 seconds are subtracted from startTimestamp.
        String startUtc = String.valueOf(startTimestamp - (TimeUtils.getTimeZoneOffsetHours() - 1) * 3600L);
        long durationMins = duration / 60;
        String formattedStart = AppUtils.formatTimestamp(startUtc, "yyyy-MM-dd:HH-mm");
        // The request combines timeShiftUrl, the account's username and password, the ts
        // extension, the length in whole minutes and the formatted start time. The debug log below
        // prints the same request without the account fields.
        String playUrl = timeShiftUrl + "&username=" + MyApp.accountBean.username + "&password=" + MyApp.accountBean.password + "&extension=ts&duration=" + durationMins + "&start=" + formattedStart;
        durationMs = durationMins * 60 * 1000;
        Logger.debug("playurl --- " + timeShiftUrl + "&extension=ts&duration=" + durationMins + "&start=" + formattedStart);

        handler.postDelayed(new Runnable() {
            public void run() {
                if (mediaPlayer == null) initVlc();
                Media media = new Media(libVlc, Uri.parse(playUrl));
                media.addOption(":http-user-agent=" + "MIO-USER-AGENT");
                media.setHWDecoderEnabled(true, false);
                mediaPlayer.setMedia(media);
                media.release();
                if (mediaPlayer != null) {
                    mediaPlayer.play();
                }
            }
        }, 100);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping all handler work on stop also cancels a pending scheduled finish and any
        // not-yet-run playback start.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Needs mediaPlayer and videoLayout to exist, so it is called at the end of initViews after
     * initVlc. Touch handling on the surface and all player events that drive the UI are wired
     * here.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initPlayerListener() {
        videoLayout.setOnTouchListener((v, event) -> onVideoTouch(v, event));

        mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                switch (event.type) {
                    case MediaPlayer.Event.EndReached: {
                        // On end of playback the EPG position advances. It moves to the next
                        // programme in the same day, or to the first programme of the next day
                        // after a day's last one. It finishes only after the last programme of the
                        // last day, or when datePos is -1.
                        if (datePos == -1) {
                            ToastUtils.show(R.string.PlayCompleteWillExit);
                            scheduleFinish();
                            return;
                        }
                        final ArrayList<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> dateItems = MyApp.getInstance().pendingEpgItems;
                        if (dateItems.get(datePos).getParade_data().size() == epgPos + 1) {
                            if (dateItems.size() == datePos + 1) {
                                ToastUtils.show(R.string.PlayCompleteWillExit);
                                scheduleFinish();
                                return;
                            }
                            datePos++;
                            epgPos = 0;
                        } else {
                            epgPos++;
                        }
                        ToastUtils.show(R.string.PlayCompleteWillNext);
                        playEpgItem();
                        break;
                    }
                    case MediaPlayer.Event.EncounteredError: {
                        ToastUtils.show(R.string.CanNotPlayWillExit);
                        scheduleFinish();
                        break;
                    }
                    case MediaPlayer.Event.Opening: {
                        Logger.info("vlc\u5df2\u586b\u5145\u64ad\u653e\u94fe\u63a5");
                        progressSeekBar.requestFocus();
                        break;
                    }
                    case MediaPlayer.Event.Playing: {
                        // The first Playing event marks playback as started, hides the loading
                        // indicator after three seconds, shows the controls and schedules their
                        // hide. Later Playing events skip this and only apply a saved resume
                        // position.
                        if (!playbackStarted) {
                            playbackStarted = true;
                            setLoadingVisible(false, 3000);
                            keepControls = false;
                            handler.sendEmptyMessage(5);
                            handler.removeMessages(1);
                            int currentPos = (int) mediaPlayer.getTime();
                            int totalDuration = (int) durationMs;
                            updateProgressDisplay(currentPos, totalDuration);
                            Logger.debug("HIDE_CONTROLER -- 2");
                            handler.sendEmptyMessageDelayed(1, 3000);
                        }
                        if (pausedTime > 0) {
                            mediaPlayer.setTime(pausedTime);
                            pausedTime = 0;
                        }
                        break;
                    }
                    case MediaPlayer.Event.Buffering: {
                        Logger.verbose("vlc buffering\uff1a" + event.getBuffering());
                        // Full buffering re-enables d-pad seeking and unpins the controls. Partial
                        // buffering pins them and, unless paused, asks for the loading indicator
                        // and the controls after two seconds.
                        if (event.getBuffering() >= 100f) {
                            isSeekEnabled = true;
                            keepControls = false;
                            setLoadingVisible(false, 3000);
                            if (!isPaused) {
                                Logger.debug("HIDE_CONTROLER -- 3");
                                handler.sendEmptyMessageDelayed(1, 3000);
                            }
                            if (playbackStarted) {
                                isSeekEnabled = true;
                                keepControls = false;
                                setLoadingVisible(false, 0);
                                if (!isPaused) {
                                    Logger.debug("HIDE_CONTROLER -- 4");
                                    handler.sendEmptyMessageDelayed(1, 3000);
                                }
                            }
                        } else if (event.getBuffering() < 100f) {
                            keepControls = true;
                            if (!isPaused) {
                                setLoadingVisible(true, 2000);
                                handler.sendEmptyMessageDelayed(5, 2000);
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Schedules the loading indicator to show or hide after the delay. A pending request of the
     * same kind is replaced, but a pending request of the opposite kind stays queued, so whichever
     * fires last decides what is shown.
     */
    public final void setLoadingVisible(boolean vis, int delay) {
        if (vis) {
            handler.removeMessages(6);
            handler.sendEmptyMessageDelayed(6, delay);
        } else {
            handler.removeMessages(7);
            handler.sendEmptyMessageDelayed(7, delay);
        }
    }

    /**
     * Decides from the player's actual state rather than isPaused. Pausing shows the controls and
     * keeps them up, because message 1 leaves them while paused. Resuming hides them at once.
     */
    public final void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            isPaused = true;
            updatePlayIcon();
            handler.sendEmptyMessageDelayed(5, 0);
            mediaPlayer.pause();
        } else {
            isPaused = false;
            updatePlayIcon();
            Logger.debug("HIDE_CONTROLER -- 9");
            handler.sendEmptyMessageDelayed(1, 0);
            mediaPlayer.play();
        }
    }

    /**
     * Returns the system brightness on its 0 to 255 scale, or 125 when the setting cannot be read.
     */
    public final int readSystemBrightness(Context context) {
        return Settings.System.getInt(
                context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS,
                125
        );
    }

    /**
     * 获取当前应用中的音轨
     */
    public ArrayList<DataAudio> buildAudioTracks() {
        // Tracks with id -1 are left out. When nothing remains, a single Default entry with id -1
        // is returned, so callers always get at least one item to index.
        ArrayList<DataAudio> tracks = new ArrayList<>();
        int audioTracksCount = mediaPlayer.getAudioTracksCount();
        for (int i = 0; i < audioTracksCount; i++) {
            Logger.debug("mMediaPlayer.getSpuTracksCount():" + mediaPlayer.getAudioTracks()[i].name + " " + mediaPlayer.getAudioTracks()[i].id);
            DataAudio dataAudio = new DataAudio(mediaPlayer.getAudioTracks()[i].name,
                    mediaPlayer.getAudioTracks()[i].id);
            if (mediaPlayer.getAudioTracks()[i].id != -1) {
                tracks.add(dataAudio);
            }
        }
        if (tracks.isEmpty()) {
            tracks.add(new DataAudio("Default", -1));
        }
        return tracks;
    }

    /**
     * 获取当前应用中的字幕
     */
    public ArrayList<DataSubtitle> buildSubtitleTracks() {
        // Unlike the audio list, every subtitle track is kept, including one with id -1. The
        // Default placeholder is added only when the player reports no tracks at all.
        ArrayList<DataSubtitle> tracks = new ArrayList<>();
        int spuTracksCount = mediaPlayer.getSpuTracksCount();
        for (int i = 0; i < spuTracksCount; i++) {
            Logger.debug("mMediaPlayer.getSpuTracksCount():" + mediaPlayer.getSpuTracks()[i].name + " " + mediaPlayer.getSpuTracks()[i].id);
            DataSubtitle dataSubtitle = new DataSubtitle(mediaPlayer.getSpuTracks()[i].name,
                    mediaPlayer.getSpuTracks()[i].id);
            tracks.add(dataSubtitle);
        }
        if (tracks.isEmpty()) {
            tracks.add(new DataSubtitle("Default", -1));
        }
        return tracks;
    }

    /**
     * Makes the play/pause icon visible in both states. Message 1 hides it again after a second,
     * but only while playing.
     */
    public final void updatePlayIcon() {
        playPauseButton.setVisibility(View.VISIBLE);
        if (isPaused) {
            playStatusImage.setImageResource(R.drawable.media_pause2);
        } else {
            playStatusImage.setImageResource(R.drawable.media_play);
        }
    }

    public void handleNetState(boolean isAvailable) {
        Logger.debug("gotoConnectNet" + isAvailable);
    }

    /**
     * The bar's maximum of 1000 is what the permille arithmetic in updateProgressDisplay and
     * onProgressChanged relies on. The same bar carries keyListener, which is why focus is
     * requested whenever the controls appear.
     */
    public final void initSeekBar() {
        progressSeekBar = findViewById(R.id.mediacontroller_progress);
        if (progressSeekBar != null) {
            if (progressSeekBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressSeekBar;
                seeker.setOnSeekBarChangeListener(seekListener);
                seeker.setOnKeyListener(keyListener);
            }
            progressSeekBar.setMax(1000);
        }
        progressSeekBar.requestFocus();
        totalTimeText = findViewById(R.id.time);
        currentTimeText = findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    public final void initViews() {
        bottomLayout = findViewById(R.id.layout_bottom);
        playProgressBar = findViewById(R.id.play_pb);
        speedText = findViewById(R.id.speed_net);
        videoLayout = findViewById(R.id.mVideoView);
        titleText = findViewById(R.id.title);
        playPauseButton = findViewById(R.id.play_pause);
        playStatusImage = findViewById(R.id.iv_playStatus);
        backplayImage = findViewById(R.id.backplayImage);

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        // The player is created here, before initPlayerListener registers its event listener. The
        // video layout must already be looked up for attachViews.
        initVlc();
        initPlayerListener();
    }

    public final void initVlc() {
        ArrayList<String> options = new ArrayList<>();
        options.add("--avcodec-threads=1");
        options.add("--drop-late-frames");
        options.add("--skip-frames");
        options.add("--auto-preparse");
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("--snapshot-sequential");
        options.add("--deinterlace=1");
        options.add("--deinterlace-mode=blend");
        options.add("--no-grayscale");
        options.add("--sout-keep");
        options.add("--sout-all");
        options.add("--vout=android_display");
        options.add("--no-xlib");
        // Creates the LibVLC instance with a fixed option list and a player drawn into
        // videoLayout. Subtitles are enabled, the surface is used rather than a texture view, and
        // no display manager is passed.
        libVlc = new LibVLC(this, options);
        mediaPlayer = new MediaPlayer(libVlc);
        mediaPlayer.attachViews(videoLayout, null, true, false);
    }

    /**
     * The popup is positioned and sized only when it is not already showing. Its height comes from
     * widthScale and its width and left margin from heightScale. Each move then only updates the
     * level shown in the vertical bar.
     */
    public void showBrightnessPopup(float brightness) {
        if (brightnessPopup == null || !brightnessPopup.isShowing()) {
            int popupWidth = (int) (MyApp.getInstance().heightScale * 90);
            int popupHeight = (int) (MyApp.getInstance().widthScale * 500);

            int margin = (int) (MyApp.getInstance().heightScale * 15);
            brightnessPopup.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.CENTER_VERTICAL, margin, 0);
            brightnessPopup.update(margin, 0, popupWidth, popupHeight);
        }

        if (brightnessView != null) {
            brightnessView.setVolue(brightness);
        }
    }

}
