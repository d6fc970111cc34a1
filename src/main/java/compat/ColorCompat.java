/*
 * Thin static wrappers over ContextCompat, which picks the call each API level supports and
 * resolves colours against the context's theme where the platform allows.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Colours, colour state lists and drawables of the app's resources, on every API level. */
public final class ColorCompat {
    private ColorCompat() {
    }

    /**
     * An id that does not exist throws Resources.NotFoundException.
     */
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
