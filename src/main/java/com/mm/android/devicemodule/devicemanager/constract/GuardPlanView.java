package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;

public interface GuardPlanView extends TimeSliceSelectView {

    void setEnable(boolean enabled);

    void fetchEnableState();

    ApGuardPlanInfo getGuardPlanInfo();

    boolean isEnable();

    /**
     * Whether the accessory has the named ability (NoPlan: a switch without a schedule).
     */
    boolean hasAbility(String ability);
}
