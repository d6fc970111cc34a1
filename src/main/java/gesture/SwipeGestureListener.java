/*
 * Feeds a GestureDetector's events to a Callback. onDown reports which side was touched and resets
 * the scroll state. The first onScroll of a gesture reports onScrollStart once. Every move then
 * reports the total vertical distance for the side where the gesture started. Single and double
 * taps pass straight through.
 */
package gesture;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps and vertical swipes on a full-screen view, told apart by the half of the screen they start
 * in. A move reports the vertical distance since the swipe began as a share of the screen height,
 * positive downward. GestureDetector passes no lift of the finger to its listener, so the touch-up
 * and scroll-end callbacks are the callback's to have, not this listener's to call.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface Callback {
        void onDoubleTap();

        void onSingleTap();

        void onScrollStart();

        void onScrollEnd();

        void onLeftTouchDown();

        void onLeftTouchUp();

        void onRightTouchDown();

        void onRightTouchUp();

        void onLeftMove(float distanceY);

        void onRightMove(float distanceY);
    }

    private final Callback callback;
    private boolean scrolling;

    public SwipeGestureListener(Callback callback) {
        this.callback = callback;
    }

    private static boolean onLeft(MotionEvent e) {
        // Compares the raw screen x with half the system display width, not with the view's width.
        // On a 1920-pixel-wide display, x 959 is left and x 960 is right.
        return e.getRawX() < Resources.getSystem().getDisplayMetrics().widthPixels / 2f;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scrolling = false;
        if (onLeft(e)) callback.onLeftTouchDown();
        else callback.onRightTouchDown();
        // Returning true marks the down as handled, which lets the caller keep feeding later moves
        // to the detector.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent down, MotionEvent now, float distanceX, float distanceY) {
        if (down == null) return false;
        if (!scrolling) {
            scrolling = true;
            callback.onScrollStart();
        }
        // The distance is measured from the down event, not from the last move. A down at y 200
        // and a current y of 740 on a 1080-high display give 0.5.
        float moved = (now.getRawY() - down.getRawY()) / Resources.getSystem().getDisplayMetrics().heightPixels;
        if (onLeft(down)) callback.onLeftMove(moved);
        else callback.onRightMove(moved);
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
}
