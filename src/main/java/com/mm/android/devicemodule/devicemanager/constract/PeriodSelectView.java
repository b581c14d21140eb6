package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;

/**
 * Extends AudioView, so implementers also provide applyPeriod, getTimeSlices, isChanged and
 * loadArguments.
 */
public interface PeriodSelectView extends AudioView {
    String addPeriod();

    void setPeriod(InterfaceConstant.Period period);

    void deletePeriod(int position);

    void selectPeriod(int position);
}
