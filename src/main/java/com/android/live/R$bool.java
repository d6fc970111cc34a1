package com.android.live;

public final class R$bool {
    /**
     * This holds the resource id; reading the flag itself needs Resources.getBoolean.
     */
    public static int IS_TV = 2131034112;

    private R$bool() {
    }
}
