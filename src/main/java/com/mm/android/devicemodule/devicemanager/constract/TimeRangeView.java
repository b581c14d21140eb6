/*
 * One call opens a period picker preset to start and end hour and minute.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface TimeRangeView extends MvpView {
    void showPeriodSelectDialog(int startHour, int startMinute, int endHour, int endMinute);
}
