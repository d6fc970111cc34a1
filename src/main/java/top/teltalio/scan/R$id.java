package top.teltalio.scan;

/**
 * Copies of R.id values taken at class load; writable.
 */
public final class R$id {
    public static int rim = R.id.rim;
    public static int scan_area = R.id.scan_area;
    public static int scan_btn_back = R.id.scan_btn_back;
    private R$id() {
    }
}
