/*
 * Formats with the English locale so digits and decimal separators come out the same on every
 * device.
 */
package com.lc.lib.dispatch.util;

import java.util.Locale;

public final class StringFormatter {
    private StringFormatter() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
