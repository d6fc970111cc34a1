/*
 * Stateless static helpers behind a private constructor. They share no state, so they can be
 * called in any order. They report a miss as false or an empty string rather than an exception.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import config.CipherConfig;
import crypto.AesUtils;

/** Device, URL and form helpers used by the screens. */
public final class AppUtils2 {
    private AppUtils2() {
    }

    /** True on boxes with an Amlogic SoC, which have no camera and a slower UI. */
    public static boolean isAmlogicDevice(Context context) {
        // Joins the three fields and lower-cases them, so one search covers all of them.
        String hardware = (Build.HARDWARE + " " + Build.BOARD + " " + Build.MANUFACTURER).toLowerCase();
        // The pattern needs whole words: "s905" or "g12b" match, but "s9050" does not, because \b
        // needs a boundary after the two digits.
        return hardware.contains("amlogic") || hardware.matches(".*\\b(meson|s9\\d{2}|g12[ab]|sm1)\\b.*");
    }

    public static boolean isValidEmail(String email) {
        // Null or empty input is rejected before the pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A QR payload that is not a plain URL is the mobile code's "timestamp-portal" pair: the
     * timestamp AES-encrypted with the app's key, and the portal URL encrypted with that timestamp
     * as key. Gives the URL, or "" when the payload is not such a pair.
     */
    public static String decryptParam(String param) {
        int dash = param.indexOf('-');
        // Only the first dash splits the payload; with no dash it is not a pair.
        if (dash < 0) return "";
        String timestamp = AesUtils.decrypt(param.substring(0, dash), CipherConfig.KEY, CipherConfig.IV);
        // An empty first result stops here; otherwise the decrypted timestamp is the key for the
        // part after the dash.
        return timestamp.isEmpty() ? "" : AesUtils.decrypt(param.substring(dash + 1), timestamp, CipherConfig.IV);
    }

    /** "scheme://host[:port]" of a URL, or "" when it has none. */
    public static String extractOrigin(String url) {
        Uri uri = Uri.parse(url);
        // Both scheme and host are needed, so "example.com", which parses as a path, gives "".
        if (uri.getScheme() == null || uri.getHost() == null) return "";
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
    }

    /** "host[:port]" of a URL, or "" when it has none. */
    public static String getHost(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) return "";
        return uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
    }

    /** The soft keyboard covers more than a fifth of the window. */
    public static boolean isKeyboardShown(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight();
        // Integer division: a 1080-pixel window whose visible frame ends at 700 hides 380 > 216,
        // so the keyboard counts as shown. A zero height gives false.
        return height > 0 && height - visible.bottom > height / 5;
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
