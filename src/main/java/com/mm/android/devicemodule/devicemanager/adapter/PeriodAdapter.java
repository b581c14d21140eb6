/*
 * Rows of one day's time slices, each showing begin and end cut to hours and minutes. A delete tap
 * goes to the base class's notifyOperation with the row's position. shortTime is also used by
 * PeriodListAdapter to format its days.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/**
 * The periods of one list of days, one row each ("08:00 - 18:00"); a row's delete button reports
 * the row to the listener.
 */
public class PeriodAdapter extends BaseListAdapter<TimeSlice> {

    public PeriodAdapter(List<TimeSlice> slices, Context context, OnItemOperationListener listener) {
        super(R.layout.item_period, slices, context, listener);
    }

    public void setItems(List<TimeSlice> slices) {
        // Hands the slices to the base class's addData.
        addData(slices);
    }

    @Override
    public void bindView(ItemViewHolder holder, TimeSlice item, final int position, ViewGroup parent) {
        TextView time = holder.getView(R.id.period_time);
        time.setText(shortTime(item.getBeginTime()) + " - " + shortTime(item.getEndTime()));
        holder.getView(R.id.period_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position bound for this row, with 0 for both the operation and the
                // extra value.
                notifyOperation(0, 0, position);
            }
        });
    }

    /** "08:00:00" shows as "08:00". */
    public static String shortTime(String time) {
        // Keeps only the first five characters, so "08:00:00" becomes "08:00"; null and strings of
        // five characters or fewer come back unchanged.
        return time != null && time.length() > 5 ? time.substring(0, 5) : time;
    }
}
