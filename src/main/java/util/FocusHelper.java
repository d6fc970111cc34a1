/*
 * Animates a view to 105% scale over 150 ms when focused and back to 100% otherwise, raising it
 * only when focused.
 */
package util;

import android.view.View;

/** Focus feedback for TV rows: the focused view grows a little and comes to the front. */
public class FocusHelper {
    public static void applyFocusHighlight(View view, boolean focused) {
        float scale = focused ? 1.05f : 1f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        if (focused) view.bringToFront();
    }
}
