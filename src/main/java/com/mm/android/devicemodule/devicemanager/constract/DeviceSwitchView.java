package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface DeviceSwitchView extends MvpView {

    /**
     * The selected index is a plain int with no range set by this interface.
     */
    void showStreamTypePicker(int selectedIndex);

    void setSwitchesNoArrowName(int resId);

    void disableSwitches();

    void setSwitchesLoading(boolean loading);

    void setStreamTypeItemVisible(boolean visible);

    void setStreamTypeName(String name);

    void setNormalRecordSwitchOn(boolean on);

    void setStreamTypeClickable(boolean clickable);

    void dismissStreamTypePicker();

    void setStorageSwitchRowVisible(boolean visible);

    void setStorageSwitchOn(boolean on);

    void setStreamTypeLoading(boolean loading);

    void setNormalRecordRowVisible(boolean visible);

    /**
     * The ability name and the loading state are set together.
     */
    void setAbilitySwitchLoading(String abilityType, boolean loading);
}
