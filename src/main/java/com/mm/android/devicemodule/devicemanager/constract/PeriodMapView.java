package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;
import java.util.Map;

/**
 * View contract that shows TimeSlice lists keyed by InterfaceConstant.Period in one Map, with
 * calls to enable editing and close the page.
 */
public interface PeriodMapView extends MvpView {
    void closePage();

    void enableEditing();

    void showPeriodMap(Map<InterfaceConstant.Period, List<TimeSlice>> map);
}
