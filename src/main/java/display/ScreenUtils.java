/*
 * Static helpers over an activity's default display: its full pixel size, whether it is turned a
 * quarter from its natural orientation, and immersive full-screen flags for a decor view.
 */
package display;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;

/**
 * Screen size and window style of an activity's display.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Full screen: hides the status and navigation bars until the user swipes them in. */
    public static void applyWindowStyle(View decor) {
        // These flags replace the view's current visibility flags rather than adding to them.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int getScreenWidth(Activity activity) {
        return realMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return realMetrics(activity).heightPixels;
    }

    /**
     * True when the display is turned a quarter from its natural orientation, so a camera picture
     * taken along the natural orientation must be turned to fit it.
     */
    public static boolean needsRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    private static DisplayMetrics realMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getRealMetrics counts the whole display, including any area the system bars take, so
        // width and height can be larger than the app window. The two values swap when the display
        // turns.
        display.getRealMetrics(metrics);
        return metrics;
    }
}
