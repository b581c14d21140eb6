package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceSettingsView extends BasePresenter {

    boolean isSettingsEnabled();

    void setSettingEnabled(boolean enabled);

    /**
     * Lets callers check for pending changes before calling resetSettings.
     */
    boolean isDirty();

    void onSettingsChanged();

    void resetSettings();

}
