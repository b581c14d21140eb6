package com.mm.android.playmodule.liveplaybackmix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.entity.CalendarItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The days of one month in a week grid (blanks before the 1st). A day is marked, and can be
 * chosen, where the month's record mask (index 0 for the 1st) is set.
 */
public class CalendarAdapter extends BaseAdapter {

    public interface CalendarItemListener {
        void onDateItemClick(int position);
    }

    private final Context context;
    private final Calendar calendar;
    private final List<CalendarItem> items = new ArrayList<>();
    private boolean[] masks;
    private CalendarItemListener itemListener;

    /** Shows the month of the given day, or of today when it is null. */
    public CalendarAdapter(Context context, Calendar month) {
        this.context = context;
        this.calendar = month == null ? Calendar.getInstance() : (Calendar) month.clone();
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
    }

    /** The first day of the shown month. */
    public Calendar getCalendar() {
        return calendar;
    }

    /** Shows another month (month zero based); its mask is unknown until setMasks. */
    public void setDate(int year, int month, int day) {
        calendar.clear();
        calendar.set(year, month, 1);
        masks = null;
        items.clear();
        int blanks = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            items.add(new CalendarItem(null));
        }
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            Calendar date = (Calendar) calendar.clone();
            date.set(Calendar.DAY_OF_MONTH, d);
            items.add(new CalendarItem(date));
        }
        notifyDataSetChanged();
    }

    public void setMasks(boolean[] masks) {
        this.masks = masks;
        notifyDataSetChanged();
    }

    /** True while no day of the month is marked. */
    public boolean hasNoRecord() {
        if (masks != null) {
            for (boolean mask : masks) {
                if (mask) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A day of the shown month whose mask is set. */
    public boolean isSelectable(Calendar date) {
        if (masks == null || date.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
                || date.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
            return false;
        }
        int index = date.get(Calendar.DAY_OF_MONTH) - 1;
        return index < masks.length && masks[index];
    }

    public void setItemListener(CalendarItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.play_module_calendar_day_height)));
        view.setGravity(Gravity.CENTER);
        Calendar date = items.get(position).getCalendar();
        view.setText(date == null ? "" : String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
        boolean marked = date != null && isSelectable(date);
        view.setSelected(marked);
        view.setTextColor(context.getResources().getColor(marked ? R.color.play_module_calendar_day_marked : R.color.play_module_calendar_day));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDateItemClick(position);
                }
            }
        });
        return view;
    }
}
