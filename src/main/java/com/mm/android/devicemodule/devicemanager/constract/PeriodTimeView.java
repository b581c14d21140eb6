package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/**
 * Extends TimeRangeView with a list of periods to show and a TimeSlice list set for one period at
 * a time.
 */
public interface PeriodTimeView extends TimeRangeView {
    void setTimeSlices(InterfaceConstant.Period period, List<TimeSlice> list);

    void showPeriods(List<InterfaceConstant.Period> list);
}
