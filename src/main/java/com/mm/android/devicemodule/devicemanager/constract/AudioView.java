package com.mm.android.devicemodule.devicemanager.constract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface AudioView extends BasePresenter {
    /**
     * The argument order is start hour, start minute, end hour, end minute, matching
     * TimeRangeView.showPeriodSelectDialog.
     */
    String applyPeriod(int startHour, int startMinute, int endHour, int endMinute);

    List<TimeSlice> getTimeSlices();

    boolean isChanged();

    void loadArguments(Bundle bundle);
}
