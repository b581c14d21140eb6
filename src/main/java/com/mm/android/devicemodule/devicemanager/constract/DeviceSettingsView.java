package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceSettingsView extends BasePresenter {

    boolean isReadOnly();

    void setAlarmSoundEnable(boolean enabled);

    /**
     * Lets callers check whether the volume row applies before calling loadSoundVolume.
     */
    boolean isSupportSoundVolume();

    void loadAlarmSoundState();

    void loadSoundVolume();

}
