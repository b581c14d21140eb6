package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;

/**
 * Extends AudioView, so implementers also provide applyPeriod, getTimeSlices, isChanged and
 * restoreState.
 */
public interface PeriodSelectView extends AudioView {
    String getPeriodText();

    void setPeriod(InterfaceConstant.Period period);

    void setRepeat(int repeat);

    void setWeek(int week);
}
