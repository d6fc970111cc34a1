package com.android.live;

public final class R$mipmap {
    /**
     * 2131689472 is 0x7f0f0000: package 0x7f, type 0x0f, entry 0.
     */
    public static int app_icon = 2131689472;
    public static int shubiao1 = 2131689475;

    private R$mipmap() {
    }
}
