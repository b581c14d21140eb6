package lib.toolkit.core.util;

import android.text.TextUtils;

public final class HtmlUtils {
    private HtmlUtils() {
    }

    /** Escapes text for use inside HTML markup. */
    public static String escape(String text) {
        return TextUtils.htmlEncode(text);
    }
}
