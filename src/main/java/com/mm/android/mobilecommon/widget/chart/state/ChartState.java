package com.mm.android.mobilecommon.widget.chart.state;

import com.mm.android.mobilecommon.widget.linechart.charts.LineChart;

/**
 * Chart state: the scale on both axes and the chart it belongs to.
 *
 */
public class ChartState {
    float scaleX = 1f;
    float scaleY = 1f;
    LineChart chart;

    /**
     * Keeps the chart it was created for. Both scales stay at 1 until something changes them.
     */
    public ChartState(LineChart chart) {
        this.chart = chart;
    }

}
