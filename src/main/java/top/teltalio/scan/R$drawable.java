package top.teltalio.scan;

/**
 * Copies the R.drawable ids into non-final static fields when this class first loads. Later writes
 * change only these copies, not R. The private constructor blocks instances.
 */
public final class R$drawable {
    public static int arror = R.drawable.arror;
    public static int back = R.drawable.back;
    public static int cloors = R.drawable.cloors;
    public static int clors_btn = R.drawable.clors_btn;
    public static int clors_dis = R.drawable.clors_dis;
    public static int contact = R.drawable.contact;
    public static int dialog_bg = R.drawable.dialog_bg;
    public static int email = R.drawable.email;
    public static int event = R.drawable.event;
    public static int flashlight_off = R.drawable.flashlight_off;
    public static int flashlight_on = R.drawable.flashlight_on;

    public static int ic_back = R.drawable.ic_back;
    public static int ic_launcher_background = R.drawable.ic_launcher_background;
    public static int isbn = R.drawable.isbn;
    public static int location = R.drawable.location;
    public static int photo = R.drawable.photo;
    public static int product = R.drawable.product;
    public static int scan_kit_logo = R.drawable.scan_kit_logo;
    public static int select_white35_corners20 = R.drawable.select_white35_corners20;
    public static int sms = R.drawable.sms;
    public static int tel = R.drawable.tel;
    public static int text = R.drawable.text;
    public static int website = R.drawable.website;
    public static int wifi = R.drawable.wifi;
    private R$drawable() {
    }
}
