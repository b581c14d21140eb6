/*
 * Formats with the English locale, so digits and decimal points do not follow the device locale.
 */
package lib.toolkit.core.util.text;

import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
