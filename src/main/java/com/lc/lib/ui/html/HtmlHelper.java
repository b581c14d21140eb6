/*
 * Parses HTML in legacy mode with no image getter, handing unknown tags to the given handler.
 */
package com.lc.lib.ui.html;

import android.text.Html;
import android.text.Spanned;

public final class HtmlHelper {
    private HtmlHelper() {
    }

    public static Spanned fromHtml(String html, Html.TagHandler tagHandler) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, tagHandler);
    }
}
