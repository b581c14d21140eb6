package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/**
 * Implementers also supply showPeriodSelectDialog from TimeRangeView, which takes hours and minutes in
 * start-then-end order.
 */
public interface TimeSliceView2 extends TimeRangeView {
    void showTimeSlices(List<TimeSlice> list);
}
