package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface DeviceAddView extends MvpView {

    void showSoundVolume(String soundVolume);

    void showSoundVolumeLoadFailed();

    void showSwitchLoading();

    void hideSwitchLoading();

    void showAlarmSoundLoadFailed();

    void showVolumeLoading();

    void hideVolumeLoading();

    /**
     * The state and whether the device reports it are passed together, so both update in one call.
     */
    void updateAlarmSoundState(boolean status, boolean isSupported);
}
