/*
 * Converts between date text and epoch milliseconds with a new SimpleDateFormat on every call,
 * using the default locale and time zone.
 */
package date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date text to epoch milliseconds and back, in the device's time zone. */
public final class DateParser {
    private DateParser() {
    }

    /** The time the text gives in the pattern, or 0 when it doesn't match. */
    public static long parseToMillis(String text, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so a day 32 rolls into the next month. Text
            // after a matching prefix is ignored.
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
