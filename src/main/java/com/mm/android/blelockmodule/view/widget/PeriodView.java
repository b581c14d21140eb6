/*
 * Seven equal-width day cells toggle days in and out of a selected list. Each tap refreshes the
 * cells and hands a copy of the list to the change listener, and the cancel listener may veto
 * clearing the last day. Setting or clearing days in code refreshes the cells without notifying
 * the listener.
 */
package com.mm.android.blelockmodule.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/** A row of the seven week days (Sunday first) that the user picks the days of a key from. */
public class PeriodView extends LinearLayout {
    public enum Period {
        SUN, MON, TUE, WED, THU, FRI, SAT
    }

    /** Asked before the last picked day is cleared; true keeps it picked. */
    public interface LastItemCancelListener {
        boolean onLastItemCancel(Period cancelP);
    }

    public interface PeriodChangeListener {
        void onPeriodChanged(List<Period> selectedList);
    }

    private final List<Period> selected = new ArrayList<>();
    private LastItemCancelListener lastItemCancelListener;
    private PeriodChangeListener periodChangeListener;

    public PeriodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the day cells; long (Vietnamese) names get the full width names. */
    public void applyLayout(boolean longNames, boolean unused) {
        removeAllViews();
        // Index 0 of the DateFormatSymbols weekday arrays is empty and Sunday sits at index 1,
        // hence ordinal + 1 below; the names follow the default locale.
        String[] names = longNames ? new DateFormatSymbols().getWeekdays() : new DateFormatSymbols().getShortWeekdays();
        for (final Period period : Period.values()) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(names[period.ordinal() + 1]);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(period);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Re-applies the current picks to the new cells, so days set before the layout was built
        // show as picked.
        refresh();
    }

    private void toggle(Period period) {
        if (selected.contains(period)) {
            // The tap is ignored only when exactly one day remains, a listener exists and it
            // returns true. With no listener the last day is cleared and the list can become
            // empty.
            if (selected.size() == 1 && lastItemCancelListener != null && lastItemCancelListener.onLastItemCancel(period)) {
                return;
            }
            selected.remove(period);
        } else {
            selected.add(period);
        }
        refresh();
        if (periodChangeListener != null) {
            periodChangeListener.onPeriodChanged(getSelectedPeriods());
        }
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i stands for Period.values()[i]; this holds only because applyLayout adds the
            // cells in enum order.
            getChildAt(i).setSelected(selected.contains(Period.values()[i]));
        }
    }

    public List<Period> getSelectedPeriods() {
        // Returns a copy in pick order, not week order: picking WED then MON returns [WED, MON].
        return new ArrayList<>(selected);
    }

    public void setSelectedPeriods(List<Period> periods) {
        selected.clear();
        selected.addAll(periods);
        refresh();
    }

    public void clearSelected() {
        selected.clear();
        refresh();
    }

    public void setLastItemCancelListener(LastItemCancelListener listener) {
        lastItemCancelListener = listener;
    }

    public void setPeriodChangeListener(PeriodChangeListener listener) {
        periodChangeListener = listener;
    }
}
