/*
 * Checks that a string is a hex color; null gives false.
 */
package core.base.common.util;

import java.util.regex.Pattern;

public final class ColorValidator {
    /**
     * Exactly six or eight hex digits after #: "#FF0000" passes, "#F00" fails.
     */
    private static final Pattern HEX = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    private ColorValidator() {
    }

    /** True for #RRGGBB and #AARRGGBB. */
    public static boolean isValidColor(String color) {
        return color != null && HEX.matcher(color).matches();
    }
}
