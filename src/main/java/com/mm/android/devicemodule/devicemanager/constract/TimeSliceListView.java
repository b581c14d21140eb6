package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeSliceListView extends TimeRangeView {

    /**
     * Both show and update take a whole list of TimeSlice entries.
     */
    void showSlices(List<TimeSlice> slices);

    void updateSlices(List<TimeSlice> slices);
}
