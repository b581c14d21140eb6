/*
 * Splits the schedule's time slices into one sorted list per Period and edits the periods of the
 * day shown. loadArguments must run first: it fills the per-day map, picks the start day, records
 * a key of all slices for isChanged, and marks the days that have periods. addPeriod and
 * selectPeriod open the time dialog and set the editing row, which applyPeriod then uses to
 * replace or append a slice. getTimeSlices joins all days back into one list, in Period order.
 */
package com.mm.android.devicemodule.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.constract.PeriodSelectView;
import com.mm.android.devicemodule.devicemanager.constract.PeriodTimeView;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.Period;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The custom mode of a schedule: each day of the week has periods of its own. The page starts on
 * the day of the list row that opened it ("PERIOD_POS", the day's ordinal).
 */
public class CustomModeSettingPresenterImpl<V extends PeriodTimeView> implements PeriodSelectView {
    private final WeakReference<V> view;
    /**
     * One list per Period, all filled by loadArguments. Edits change these lists in place.
     */
    private final Map<Period, List<TimeSlice>> days = new EnumMap<>(Period.class);
    private Period day = Period.Sunday;
    /**
     * Key of the slices as loaded. isChanged compares it with the key of the current slices.
     */
    private String original = "";
    /**
     * -1 means the dialog adds a period; an index means applyPeriod replaces that row.
     */
    private int editing = -1;

    public CustomModeSettingPresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadArguments(Bundle bundle) {
        // A null bundle yields null slices, and each day's list is then whatever
        // PeriodSlices.ofDay builds from null.
        List<TimeSlice> slices = bundle == null ? null : (List<TimeSlice>) bundle.getSerializable("TIME_SLICES_LIST");
        for (Period period : Period.values()) {
            List<TimeSlice> list = PeriodSlices.ofDay(slices, period);
            PeriodSlices.sort(list);
            days.put(period, list);
        }
        int position = bundle == null ? 0 : bundle.getInt("PERIOD_POS");
        // Positions outside 0 to 6 fall back to index 0. For example, PERIOD_POS 3 opens
        // Period.values()[3], while 9 or -1 opens index 0.
        day = Period.values()[position >= 0 && position < 7 ? position : 0];
        original = PeriodSlices.key(getTimeSlices());
        V v = view.get();
        if (v != null) {
            // Only the days whose list is not empty are passed to showPeriods.
            List<Period> marked = new ArrayList<>();
            for (Period period : Period.values()) {
                if (!days.get(period).isEmpty()) {
                    marked.add(period);
                }
            }
            v.showPeriods(marked);
        }
        show();
    }

    private void show() {
        V v = view.get();
        if (v != null) {
            // The view receives a copy, so it cannot change the stored day list.
            v.setTimeSlices(day, new ArrayList<>(days.get(day)));
        }
    }

    /** Adding a period to the day shown: TIME_VALIDITY_MAX once it has six. */
    @Override
    public String addPeriod() {
        // At PeriodSlices.MAX_PER_DAY periods, no dialog opens and the MAX code is returned.
        if (days.get(day).size() >= PeriodSlices.MAX_PER_DAY) {
            return PeriodSlices.MAX;
        }
        editing = -1;
        V v = view.get();
        if (v != null) {
            // A new period's dialog starts at 0:00 to 23:59.
            v.showPeriodSelectDialog(0, 0, 23, 59);
        }
        return PeriodSlices.OK;
    }

    @Override
    public void setPeriod(Period period) {
        day = period;
        show();
    }

    /** Changes the period at the row of the day shown. */
    @Override
    public void selectPeriod(int position) {
        List<TimeSlice> list = days.get(day);
        V v = view.get();
        if (position < 0 || position >= list.size() || v == null) {
            return;
        }
        // Remembers the row so that applyPeriod replaces it instead of appending.
        editing = position;
        int[] range = PeriodSlices.range(list.get(position));
        v.showPeriodSelectDialog(range[0], range[1], range[2], range[3]);
    }

    /** Deletes the period at the row of the day shown. */
    @Override
    public void deletePeriod(int position) {
        List<TimeSlice> list = days.get(day);
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            show();
        }
    }

    @Override
    public String applyPeriod(int beginHour, int beginMinute, int endHour, int endMinute) {
        String validity = PeriodSlices.validity(beginHour, beginMinute, endHour, endMinute);
        // An invalid time range returns its validity code and leaves the day's list untouched.
        if (PeriodSlices.OK.equals(validity)) {
            List<TimeSlice> list = days.get(day);
            TimeSlice slice = PeriodSlices.slice(day, beginHour, beginMinute, endHour, endMinute);
            // A stale index, one no longer within the list, falls through to appending.
            if (editing >= 0 && editing < list.size()) {
                list.set(editing, slice);
            } else {
                list.add(slice);
            }
            // Re-sorting keeps each day ordered after a replace or an append.
            PeriodSlices.sort(list);
            show();
        }
        return validity;
    }

    @Override
    public List<TimeSlice> getTimeSlices() {
        List<TimeSlice> all = new ArrayList<>();
        for (Period period : Period.values()) {
            // Guards the call made before the map is filled, which then yields an empty list.
            if (days.containsKey(period)) {
                all.addAll(days.get(period));
            }
        }
        return all;
    }

    @Override
    public boolean isChanged() {
        return !original.equals(PeriodSlices.key(getTimeSlices()));
    }
}
