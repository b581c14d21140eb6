/*
 * Shows a value with its fraction cut off, so 2.9 gives "2".
 */
package com.mm.android.mobilecommon.widget.chart.format;

public class IntegerFormatter implements ValueFormatter {

    @Override
    public String format(double value) {
        return (int) value + "";
    }
}
