/*
 * Draws a horizontally scrolling strip of day cells. refresh fills dateList with the midnights of
 * the last DAY_COUNT days, and buildDays recreates one TextView per date, with the selected one
 * bold. A tap calls select, which redraws the strip and then tells the listener. All cells are
 * rebuilt on every change instead of being updated, and until refresh is called the list is empty
 * and the strip shows nothing.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A row of the last eight days, oldest first and today last. A tap on a day selects it and tells
 * the listener; a given number of days fits the width at a time.
 */
public class MessageDateView extends HorizontalScrollView {
    public static final int DAY_COUNT = 8;

    public interface DayChangeListener {
        void onDateChange(int position, Date date);
    }

    /**
     * HorizontalScrollView takes a single child, so every day cell lives in this row.
     */
    private final LinearLayout dayRow;
    private final List<Date> dateList = new ArrayList<>();
    private DayChangeListener listener;
    private int visibleDays = 7;
    /**
     * Index into dateList; DAY_COUNT - 1 is today once refresh has run.
     */
    private int selected = DAY_COUNT - 1;

    public MessageDateView(Context context) {
        this(context, null);
    }

    public MessageDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        dayRow = new LinearLayout(context);
        dayRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(dayRow);
    }

    public void setDayChangeListener(DayChangeListener listener) {
        this.listener = listener;
    }

    /** How many days fit the width at a time. */
    public void setNumberPager(int visibleDays) {
        this.visibleDays = visibleDays;
        buildDays();
    }

    public List<Date> getDateList() {
        return dateList;
    }

    /** Rebuilds the days up to today, selects today and returns its position. */
    public int refresh() {
        dateList.clear();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Moves back seven days from today's midnight, so on the 10th of a month the list runs
        // from the 3rd to the 10th; Calendar rolls months and years over.
        c.add(Calendar.DATE, -(DAY_COUNT - 1));
        for (int i = 0; i < DAY_COUNT; i++) {
            dateList.add(c.getTime());
            c.add(Calendar.DATE, 1);
        }
        selected = DAY_COUNT - 1;
        buildDays();
        return selected;
    }

    private void buildDays() {
        dayRow.removeAllViews();
        // Each cell takes an equal share of the screen width: 1080 px with seven visible days
        // gives 154 px per cell after integer division, so the eighth cell needs a scroll. max
        // guards against a zero count.
        int width = getResources().getDisplayMetrics().widthPixels / Math.max(1, visibleDays);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd\nEEE", Locale.getDefault());
        for (int i = 0; i < dateList.size(); i++) {
            final int position = i;
            TextView day = new TextView(getContext());
            day.setGravity(Gravity.CENTER);
            day.setText(format.format(dateList.get(i)));
            day.setTypeface(null, i == selected ? Typeface.BOLD : Typeface.NORMAL);
            day.setSelected(i == selected);
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            dayRow.addView(day, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void select(int position) {
        selected = position;
        buildDays();
        // The listener is called after the redraw, and the strip is not scrolled to the tapped
        // cell.
        if (listener != null) {
            listener.onDateChange(position, dateList.get(position));
        }
    }
}
