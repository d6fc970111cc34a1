/*
 * Non-instantiable holder of one lookup. The name follows the device's default locale at call
 * time.
 */
package app.util2;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** The name of a language code (ISO 639, e.g. "spa") in the device's language; an unknown code is returned as it is. */
    public static String localeDisplayName(String language) {
        String name = new Locale(language).getDisplayLanguage();
        return name.isEmpty() ? language : name;
    }
}
