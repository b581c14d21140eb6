/*
 * Underlines text inside ins tags. The opening tag drops a zero-length marker span at the current
 * end of the output. The closing tag turns the latest marker into a real underline over the text
 * written since.
 */
package com.lc.lib.ui.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import org.xml.sax.XMLReader;

/**
 * Handles the tags Html leaves out: <ins> is underlined like <u>.
 */
public class HtmlTagHandler implements Html.TagHandler {
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"ins".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            output.setSpan(new UnderlineSpan(), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
        } else {
            UnderlineSpan[] spans = output.getSpans(0, output.length(), UnderlineSpan.class);
            // Scans backwards for a span still flagged as a marker; spans set by earlier closes
            // are exclusive and get skipped.
            for (int i = spans.length - 1; i >= 0; i--) {
                if (output.getSpanFlags(spans[i]) == Spanned.SPAN_MARK_MARK) {
                    int start = output.getSpanStart(spans[i]);
                    output.removeSpan(spans[i]);
                    // An empty ins element leaves no span at all.
                    if (start != output.length()) {
                        output.setSpan(new UnderlineSpan(), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
            }
        }
    }
}
