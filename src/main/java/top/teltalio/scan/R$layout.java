package top.teltalio.scan;

/**
 * Copy of the R.layout id taken at class load; writable.
 */
public final class R$layout {
    public static int activity_hms_scan = R.layout.activity_hms_scan;

    private R$layout() {
    }
}
