/*
 * Seven TextViews, indexed by Period ordinal, carry two separate states: the selected flag marks
 * the one day being edited, and a bold typeface marks days that have periods. A tap only reports
 * its Period to the listener. Selecting that day is left to the caller, through setSelectedPeriod.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.Period;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

/**
 * The seven week days of a schedule, Sunday first: one is the day being edited (selected), and a
 * day that has periods is marked (bold).
 */
public class WeekView extends LinearLayout {

    public interface OnPeriodClickListener {
        void onPeriodClick(Period period);
    }

    private final TextView[] dayViews = new TextView[7];
    private OnPeriodClickListener listener;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (final Period period : Period.values()) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            // Calendar.SUNDAY plus the ordinal indexes getShortWeekdays, so ordinal 0 reads Sunday
            // and ordinal 6 reads Saturday, in the default locale.
            day.setText(names[Calendar.SUNDAY + period.ordinal()]);
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPeriodClick(period);
                    }
                }
            });
            dayViews[period.ordinal()] = day;
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnItemClickListener(OnPeriodClickListener listener) {
        this.listener = listener;
    }

    public void markPeriod(Period period) {
        dayViews[period.ordinal()].setTypeface(null, Typeface.BOLD);
    }

    public void unmarkPeriod(Period period) {
        dayViews[period.ordinal()].setTypeface(null, Typeface.NORMAL);
    }

    public boolean isMarked(Period period) {
        Typeface face = dayViews[period.ordinal()].getTypeface();
        // The typeface is the only record of marking. After unmarkPeriod the view's typeface can
        // be null, which counts as unmarked.
        return face != null && face.isBold();
    }

    public void setSelectedPeriod(Period period) {
        for (TextView day : dayViews) {
            // Exactly one day ends up selected: the one whose view belongs to the given Period.
            day.setSelected(day == dayViews[period.ordinal()]);
        }
    }

    /** Marks the days that have periods. */
    public void setSelectedDays(List<Period> periods) {
        // Every day is reset, so days missing from the list, or all days when the list is null,
        // are unmarked; the selection is left untouched.
        for (Period period : Period.values()) {
            if (periods != null && periods.contains(period)) {
                markPeriod(period);
            } else {
                unmarkPeriod(period);
            }
        }
    }
}
