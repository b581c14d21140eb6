package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Alarm sound screen contract: the device's and the accessory's switch and ringtone rows, each with
 * its loading, failure and value states.
 */
public interface DeviceMaintainView extends MvpView {
    void setDeviceSwitchChecked(boolean enabled);

    void showDeviceRingtoneName(String text);

    void showDeviceSwitchLoading();

    void setApSwitchChecked(boolean enabled);

    void hideDeviceSwitchLoading();

    void showDeviceSwitchLoadFailed();

    void showApRingtoneName(String name);

    void showApSwitchLoading();

    void hideApSwitchLoading();

    void showApSwitchLoadFailed();

    void showDeviceRingtoneLoading();

    void hideDeviceRingtoneLoading();

    void showDeviceRingtoneLoadFailed();

    void showApRingtoneLoading();

    void hideApRingtoneLoading();

    void showApRingtoneLoadFailed();
}
