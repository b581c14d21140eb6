/*
 * Edits one day's list of periods that then applies to every day. loadArguments copies Monday's
 * slices, sorts them, and keeps a key of the whole schedule as handed in, for isChanged. addPeriod
 * and selectPeriod set the row being edited and open the time picker. applyPeriod validates the
 * times, then replaces that row or appends a new one, re-sorts and shows the list. getTimeSlices
 * copies the list onto every Period value, and each change reaches the view as a fresh copy of the
 * list.
 */
package com.mm.android.devicemodule.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.constract.DeviceCodeView;
import com.mm.android.devicemodule.devicemanager.constract.TimeSliceView2;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.Period;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The daily mode of a schedule: one list of periods that every day of the week has. The list is
 * Monday's of the schedule handed in ("TIME_SLICES_LIST").
 */
public class CommonModeSettingPresenterImpl<V extends TimeSliceView2> implements DeviceCodeView {
    private final WeakReference<V> view;
    private final List<TimeSlice> periods = new ArrayList<>();
    /**
     * Empty until loadArguments stores the key of the full schedule handed in.
     */
    private String original = "";
    /** The row being changed by the time picker, -1 while a new period is added. */
    private int editing = -1;

    public CommonModeSettingPresenterImpl(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadArguments(Bundle bundle) {
        List<TimeSlice> slices = bundle == null ? null : (List<TimeSlice>) bundle.getSerializable("TIME_SLICES_LIST");
        periods.clear();
        // Only Monday's slices are taken for editing; the other days' slices are not kept.
        periods.addAll(PeriodSlices.ofDay(slices, Period.Monday));
        PeriodSlices.sort(periods);
        // A missing list is keyed as an empty one.
        original = PeriodSlices.key(slices == null ? new ArrayList<TimeSlice>() : slices);
        show();
    }

    private void show() {
        V v = view.get();
        if (v != null) {
            // The view gets a copy, so later edits here do not change the list it holds.
            v.showTimeSlices(new ArrayList<>(periods));
        }
    }

    @Override
    public String addPeriod() {
        // At the cap, MAX is returned, no picker opens and editing keeps its value.
        if (periods.size() >= PeriodSlices.MAX_PER_DAY) {
            return PeriodSlices.MAX;
        }
        // -1 makes applyPeriod append rather than replace.
        editing = -1;
        V v = view.get();
        if (v != null) {
            // A new period starts with the picker at 00:00 to 23:59.
            v.showPeriodSelectDialog(0, 0, 23, 59);
        }
        return PeriodSlices.OK;
    }

    @Override
    public void selectPeriod(int position) {
        V v = view.get();
        // An out-of-range position or a missing view leaves editing unchanged.
        if (position < 0 || position >= periods.size() || v == null) {
            return;
        }
        editing = position;
        // The array holds begin hour, begin minute, end hour and end minute, in that order.
        int[] range = PeriodSlices.range(periods.get(position));
        v.showPeriodSelectDialog(range[0], range[1], range[2], range[3]);
    }

    @Override
    public String applyPeriod(int beginHour, int beginMinute, int endHour, int endMinute) {
        String validity = PeriodSlices.validity(beginHour, beginMinute, endHour, endMinute);
        if (PeriodSlices.OK.equals(validity)) {
            // Built on Monday; getTimeSlices spreads it to the other days.
            TimeSlice slice = PeriodSlices.slice(Period.Monday, beginHour, beginMinute, endHour, endMinute);
            // An editing index beyond a list shortened by a delete fails this check, and the
            // period is appended.
            if (editing >= 0 && editing < periods.size()) {
                periods.set(editing, slice);
            } else {
                // The cap on periods is checked by addPeriod, not here.
                periods.add(slice);
            }
            // Sorting after each change keeps positions in line with the list the view shows.
            PeriodSlices.sort(periods);
            show();
        }
        // The same validity string is returned either way; an invalid one leaves the list
        // unchanged.
        return validity;
    }

    @Override
    public void deletePeriod(int position) {
        if (position >= 0 && position < periods.size()) {
            // editing is not adjusted after a delete.
            periods.remove(position);
            show();
        }
    }

    /** The periods on every day of the week. */
    @Override
    public List<TimeSlice> getTimeSlices() {
        return PeriodSlices.onDays(periods, Period.values());
    }

    /** Whether the schedule differs from the one handed in. */
    @Override
    public boolean isChanged() {
        return !original.equals(PeriodSlices.key(getTimeSlices()));
    }
}
