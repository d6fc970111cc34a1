package com.android.live;

/**
 * These are ids for Resources.getFont or ResourcesCompat.getFont, not Typeface objects.
 */
public final class R$font {
    public static int c_font = 2131296256;
    public static int manrope_bold = 2131296257;
    public static int manrope_medium = 2131296258;

    private R$font() {
    }
}
