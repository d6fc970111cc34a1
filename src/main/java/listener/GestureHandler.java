/*
 * Turns GestureDetector events into live-screen actions. onDown resets the drag mode and reports
 * onGestureStart. The first onScroll fixes the mode from the larger axis, and only vertical drags
 * report brightness or volume, for the half where the drag began. onFling changes channel only
 * after a horizontal drag, and it reports onGestureEnd for every fling. Taps and long presses pass
 * straight through.
 */
package listener;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.live.MyApp;

/**
 * Touch gestures of the live screen: a vertical drag on the left half adjusts brightness and on
 * the right half volume, a horizontal fling changes channel, taps and long presses are passed on.
 * Drag distances are given as the part of the screen height moved since the drag began, positive
 * downwards.
 */
public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    private final Callback callback;
    /** 0 before the drag's direction is known, 1 vertical, 2 horizontal. */
    private int scrollMode;

    public GestureHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scrollMode = 0;
        callback.onGestureStart();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null) return false;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (scrollMode == 0) {
            // The mode is decided once per gesture, from the first move. dx 10 with dy 40 is
            // vertical, and a tie such as 20 and 20 counts as horizontal.
            scrollMode = Math.abs(dy) > Math.abs(dx) ? 1 : 2;
            if (scrollMode == 1) callback.onBeginAdjust();
        }
        // Horizontal drags return false here and leave the channel change to onFling.
        if (scrollMode != 1) return false;
        DisplayMetrics dm = MyApp.getInstance().getResources().getDisplayMetrics();
        // This is the total distance from the down point, so dy 480 on a 1920-high display gives
        // 0.25. e1's x fixes the side, so a drag that crosses the middle keeps the same control.
        float part = dy / dm.heightPixels;
        if (e1.getX() < dm.widthPixels / 2f) {
            callback.onBrightnessScroll(part);
        } else {
            callback.onVolumeScroll(part);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (scrollMode == 2) {
            // A negative x velocity means a leftward fling.
            if (velocityX < 0) callback.onPlayNext(); else callback.onPlayPrevious();
        }
        callback.onGestureEnd();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        callback.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onDoubleTap();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        callback.onLongPress();
    }

    public interface Callback {
        void onGestureStart();

        /** A vertical drag begins: the screen notes the brightness and volume it starts from. */
        void onBeginAdjust();

        void onGestureEnd();

        /** Fling to the left. */
        void onPlayNext();

        void onSingleTap();

        /** Fling to the right. */
        void onPlayPrevious();

        void onDoubleTap();

        void onVolumeScroll(float distanceY);

        void onLongPress();

        void onBrightnessScroll(float distanceY);
    }
}
