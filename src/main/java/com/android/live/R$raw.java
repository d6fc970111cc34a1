package com.android.live;

public final class R$raw {
    /**
     * This is an id; the bytes come from Resources.openRawResource(splash).
     */
    public static int splash = 2131820544;

    private R$raw() {
    }
}
