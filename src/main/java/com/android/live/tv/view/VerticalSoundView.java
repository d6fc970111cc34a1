/*
 * Volume indicator built on a ProgressBar that shows the music stream's volume index as a 0–100
 * progress. Each step reads the current stream volume from AudioManager and goes through setIndex,
 * which clamps to 0..maxVolume, reports a change to the VolumeListener and updates the bar. Down
 * and volume-down step down, up and volume-up step up, and mute toggles between 0 and the
 * remembered index. LEFT, RIGHT, ENTER, BACK and ESCAPE notify the listener and dismiss.
 */
package com.android.live.tv.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ProgressBar;

public class VerticalSoundView extends ProgressBar {
    /**
     * Set from AudioManager in initVolume, which every constructor calls before any step.
     */
    public int maxVolume = 0;
    public int volume;
    public int progressValue;
    /**
     * Index remembered when muting, so the next mute press restores it.
     */
    public int savedVolume;
    public boolean muted = false;
    public float pressScale = 1f;
    public VolumeListener listener;
    public Context context;

    public VerticalSoundView(Context context) {
        super(context);
        this.context = context;
        initVolume();
    }

    public VerticalSoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initVolume();
    }

    public VerticalSoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initVolume();
    }

    private void setIndex(int i) {
        // Clamps the index: with a max of 15, 20 becomes 15 and -1 becomes 0. The listener hears
        // only real changes, but the bar is updated on every call.
        if (i > maxVolume) {
            i = maxVolume;
        } else if (i < 0) {
            i = 0;
        }
        if (volume != i) {
            volume = i;
            if (listener != null) {
                listener.onVolumeChanged(volume);
            }
        }
        int percent = indexToPercent(i);
        progressValue = percent;
        setVolue(percent);
    }

    private void setVolue(int i) {
        setProgress(i);
        invalidate();
    }

    public void setListener(VolumeListener volumeListener) {
        this.listener = volumeListener;
    }

    public final void decreaseVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Steps from the stream's current volume, not from this view's field, so changes made
        // elsewhere are picked up.
        setIndex(volume > 0 ? volume - 1 : volume);
    }

    public final int indexToPercent(int i) {
        if (i == maxVolume) {
            return 100;
        }
        // Integer percent, where any nonzero index that rounds down to 0 shows as 1. With a max of
        // 15, index 1 gives 100 / 15 = 6; with a max of 200, index 1 gives 0 with a remainder, so
        // it shows 1.
        int i2 = (i * 100) / maxVolume;
        return (i2 == 0 && (i * 100) % maxVolume != 0) ? 1 : i2;
    }

    public final void initVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setIndex(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    public final void increaseVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setIndex(volume < maxVolume ? volume + 1 : volume);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The non-short-circuit | works like || here, because both sides are plain comparisons.
        boolean z = keyCode == KeyEvent.KEYCODE_DPAD_DOWN | keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        boolean z2 = keyCode == KeyEvent.KEYCODE_DPAD_UP | keyCode == KeyEvent.KEYCODE_VOLUME_UP;
        if (z) {
            decreaseVolume();
        } else if (z2) {
            increaseVolume();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            if (!muted) {
                savedVolume = volume;
                muted = true;
                setIndex(0);
            } else {
                muted = false;
                setIndex(savedVolume);
            }
        } else {
            // BACK and ESCAPE only dismiss. LEFT, RIGHT and ENTER call their own callback and then
            // dismiss, and any other key is consumed with no action.
            if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    listener.onLeftKey();
                    listener.onDismiss();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    listener.onRightKey();
                    listener.onDismiss();
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    listener.onEnterKey();
                    listener.onDismiss();
                }
                return true;
            }
            listener.onDismiss();
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Every key-up is consumed, and pressScale is reset to 1.
        pressScale = 1f;
        return true;
    }

    /**
     * Unlike setIndex, this does not clamp, and it notifies the listener even when the value is
     * unchanged.
     */
    public void setVolume(int volume) {
        this.volume = volume;
        this.progressValue = indexToPercent(volume);
        setVolue(this.progressValue);
        if (listener != null) {
            listener.onVolumeChanged(volume);
        }
    }

    public interface VolumeListener {
        void onDismiss();

        void onEnterKey();

        void onLeftKey();

        void onRightKey();

        void onVolumeChanged(int i);
    }
}
