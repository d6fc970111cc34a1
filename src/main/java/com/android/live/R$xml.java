package com.android.live;

public final class R$xml {
    /**
     * These are ids of XML resources; the file contents come only from resolving them through
     * Resources.
     */
    public static int network_security_config = 2132082689;
    public static int provider_paths = 2132082690;

    private R$xml() {
    }
}
