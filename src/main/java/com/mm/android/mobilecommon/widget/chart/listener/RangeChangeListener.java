/*
 * Callback told the new minimum and maximum of a value range.
 */
package com.mm.android.mobilecommon.widget.chart.listener;

public interface RangeChangeListener {
    void onRangeChanged(double minimum,double  maximum);
}
