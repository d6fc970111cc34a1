/*
 * Thin wrapper over android.util.Log that prefixes every tag with a fixed marker before writing
 * info or error lines.
 */
package codec;

import android.util.Log;

public class SecurityLog {

  public static String formatTag(String tag) {
    return "SecurityComp10200303: " + tag;
  }

  public static void logInfo(String tag, String message) {
    Log.i(formatTag(tag), message);
  }

  public static void logError(String tag, String message) {
    Log.e(formatTag(tag), message);
  }

  // Debug output is disabled.
  public static void logDebug(String tag, String message) {
  }
}
