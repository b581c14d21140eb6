package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeSliceListView2 extends MvpView {
    void clear();

    /**
     * This is a single list callback beside clear.
     */
    void showTimeSlices(List<TimeSlice> list);
}
