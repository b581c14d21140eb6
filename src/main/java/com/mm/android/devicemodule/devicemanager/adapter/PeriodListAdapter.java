/*
 * Shows one row per Period constant, with the weekday name from the default locale and that day's
 * slices joined on one line. The slices come from periodMap, which setPeriodMap replaces without
 * redrawing.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.Period;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The week of a schedule, one row a day in the order of Period (Sunday first, so a row's position
 * is its day's ordinal), each with the day's periods.
 */
public class PeriodListAdapter extends ListAdapterBase<Period> {
    /**
     * Null until it is set; while it is null, or when a day has no entry, that day shows an empty
     * line.
     */
    private Map<Period, List<TimeSlice>> periodMap;

    public PeriodListAdapter(Context context) {
        super(R.layout.item_period_list, Arrays.asList(Period.values()), context);
    }

    public void setPeriodMap(Map<Period, List<TimeSlice>> periodMap) {
        this.periodMap = periodMap;
    }

    /**
     * getWeekdays is indexed from Calendar.SUNDAY (1) and leaves index 0 empty, so ordinal 0 gives
     * Sunday and ordinal 6 gives Saturday.
     */
    @Override
    public void bindView(ItemViewHolder holder, Period day, int position, ViewGroup parent) {
        ((TextView) holder.getView(R.id.period_day)).setText(new DateFormatSymbols().getWeekdays()[Calendar.SUNDAY + day.ordinal()]);
        StringBuilder text = new StringBuilder();
        List<TimeSlice> slices = periodMap == null ? null : periodMap.get(day);
        if (slices != null) {
            for (TimeSlice slice : slices) {
                // Two spaces separate slices: 08:00:00-12:00:00 and 14:00:00-18:00:00 become
                // "08:00-12:00  14:00-18:00".
                text.append(text.length() > 0 ? "  " : "").append(PeriodAdapter.shortTime(slice.getBeginTime()))
                        .append("-").append(PeriodAdapter.shortTime(slice.getEndTime()));
            }
        }
        ((TextView) holder.getView(R.id.period_times)).setText(text.toString());
    }
}
