package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;

public interface GuardPlanView extends TimeSliceSelectView {

    void setPlanEnabled(boolean enabled);

    void refreshPlan();

    ApGuardPlanInfo getGuardPlanInfo();

    boolean isPlanSelected();

    /**
     * The plan check takes a single string argument named sun.
     */
    boolean isPlanValid(String sun);
}
