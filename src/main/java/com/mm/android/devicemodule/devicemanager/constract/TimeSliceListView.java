package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeSliceListView extends TimeRangeView {

    /**
     * Each takes the whole list of its days.
     */
    void showWorkdayPeriods(List<TimeSlice> slices);

    void showWeekendPeriods(List<TimeSlice> slices);
}
