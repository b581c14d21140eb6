/*
 * Presenter contract that takes a TimeSlice list and maps a list of them to a
 * DeviceConstant.PeriodSettingMode value.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface ModeSelectView extends BasePresenter {
    DeviceConstant.PeriodSettingMode getSettingMode(List<TimeSlice> list);

    void setTimeSlices(List<TimeSlice> list);
}
