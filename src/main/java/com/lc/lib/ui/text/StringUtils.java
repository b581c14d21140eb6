package com.lc.lib.ui.text;

import android.text.Spanned;

import com.lc.lib.ui.util.ViewUtils;

public final class StringUtils {
    private StringUtils() {
    }

    /** The text to put on a view: null shows as empty. */
    public static String toDisplayText(String text) {
        return text == null ? "" : text;
    }

    /** Text that may hold HTML markup, as styled text. */
    public static Spanned toSpanned(String text) {
        return ViewUtils.toHtml(text);
    }
}
