/*
 * Sets the display-cutout mode on window params only where that field exists.
 */
package compat;

import android.os.Build;
import android.view.WindowManager;

/** Window attributes that only newer API levels have. */
public final class LayoutParamsHelper {
    private LayoutParamsHelper() {
    }

    /** Sets the display-cutout mode (1: the window extends into short-edge cutouts). */
    public static void apply(WindowManager.LayoutParams lp, int cutoutMode) {
        // Below P the params stay unchanged, and in either case they take effect only once applied
        // to the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) lp.layoutInDisplayCutoutMode = cutoutMode;
    }
}
