package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeSliceListView2 extends MvpView {
    void closePage();

    /**
     * This is a single list callback beside closePage.
     */
    void returnTimeSlices(List<TimeSlice> list);
}
