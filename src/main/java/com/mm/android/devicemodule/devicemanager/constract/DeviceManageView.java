/*
 * The contract is split into the device's own section and the Ap section. Each section has a
 * supported check, an enable setter, and loaders for its alarm sound state and ringtone. Separate
 * flags mark disabled switch and ringtone rows.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Alarm sound presenter: which sections the device offers, their switches and ringtones.
 */
public interface DeviceManageView extends BasePresenter {
    boolean isDeviceAlarmSoundSupported();

    boolean isApAlarmSoundSupported();

    boolean isSwitchDisabled();

    boolean isRingtoneSupported();

    boolean isRingtoneDisabled();

    void setDeviceAlarmSoundEnable(boolean selectable);

    void setApAlarmSoundEnable(boolean enable);

    void loadDeviceAlarmSoundState();

    void loadApAlarmSoundState();

    void loadDeviceRingtone();

    void loadApRingtone();

}
