/*
 * Declares, over BasePresenter, calls to load, show and update a device's SummerTimeInfo, set it
 * by day or by week, and check start and end times.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;

public interface SummerTimeView extends BasePresenter {
    void showSummerTime(SummerTimeInfo summerTimeInfo);
    void updateSummerTime(SummerTimeInfo summerTimeInfo);
    void loadSummerTime();
    /**
     * Takes start and end as strings and returns a boolean, as the week check does.
     */
    boolean validateSummerTime(String startTime, String endTime);
    String getDeviceId();
    void setSummerTimeByDay(SummerTimeInfo summerTimeInfo);
    void setSummerTimeByWeek(SummerTimeInfo summerTimeInfo);
    boolean isWeekSummerTimeInvalid(String startTime, String endTime);
}
