package com.mm.android.mobilecommon.widget.linechart.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line chart view that a ChartState belongs to.
 */
public class LineChart extends View {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
