package top.teltalio.scan;

/**
 * Copies of R.style ids taken at class load; writable.
 */
public final class R$style {
    public static int ActivityTranslucent = R.style.ActivityTranslucent;
    public static int NoActionBar = R.style.NoActionBar;
    private R$style() {
    }
}
