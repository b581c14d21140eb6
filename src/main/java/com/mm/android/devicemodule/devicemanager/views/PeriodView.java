/*
 * Seven TextViews, one per Period in Monday-to-Sunday order, stand side by side with equal widths.
 * A day's on state is only its view's selected flag, which getSelectedPeriods reads back and
 * setSelectedPeriods writes. A tap runs toggle, which may ask the last-item listener before
 * turning off the only selected day, then reports the new selection to the change listener.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A row of the seven week days, each one toggled on or off by a tap.
 */
public class PeriodView extends LinearLayout {

    public enum Period {
        Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday
    }

    public interface PeriodLastItemCancelListener {
        /** Called when the last selected day is tapped; true lets it go off. */
        boolean onLastItemCancel(Period period);
    }

    public interface PeriodChangeListener {
        void onPeriodChanged(List<Period> periods);
    }

    /**
     * Maps each Period ordinal to its Calendar day constant, which is the index getShortWeekdays
     * uses, so ordinal 0 takes the Monday label; the labels follow the default locale.
     */
    private static final int[] WEEK_DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private final TextView[] dayViews = new TextView[7];
    private PeriodLastItemCancelListener lastItemCancelListener;
    private PeriodChangeListener periodChangeListener;

    public PeriodView(Context context) {
        this(context, null);
    }

    public PeriodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            final Period period = Period.values()[i];
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setText(names[WEEK_DAYS[i]]);
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(period);
                }
            });
            dayViews[i] = day;
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void toggle(Period period) {
        TextView day = dayViews[period.ordinal()];
        // Turning off the only selected day is refused only when a last-item listener exists and
        // returns false, so with no such listener the row can end with no day selected.
        if (day.isSelected() && getSelectedPeriods().size() == 1
                && lastItemCancelListener != null && !lastItemCancelListener.onLastItemCancel(period)) {
            return;
        }
        day.setSelected(!day.isSelected());
        if (periodChangeListener != null) {
            // The listener gets a new list, built after the flip, in Monday-to-Sunday order.
            periodChangeListener.onPeriodChanged(getSelectedPeriods());
        }
    }

    public List<Period> getSelectedPeriods() {
        List<Period> periods = new ArrayList<>();
        for (Period period : Period.values()) {
            if (dayViews[period.ordinal()].isSelected()) {
                periods.add(period);
            }
        }
        return periods;
    }

    /**
     * A null list clears every day, and unlike a tap this fires neither listener.
     */
    public void setSelectedPeriods(List<Period> periods) {
        for (Period period : Period.values()) {
            dayViews[period.ordinal()].setSelected(periods != null && periods.contains(period));
        }
    }

    public void setLastItemCancelListener(PeriodLastItemCancelListener listener) {
        this.lastItemCancelListener = listener;
    }

    public void setPeriodChangeListener(PeriodChangeListener listener) {
        this.periodChangeListener = listener;
    }
}
