package com.mm.android.mobilecommon.widget.chart.format;

/**
 * A ValueFormatter turns a chart value into the text that is shown for it.
 */

public interface ValueFormatter {

    /**
     * Called when a value is formatted.
     *
     * @param value original value to be formatted
     */
    String format(double value);
}
