package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceStatusView extends BasePresenter {

    /**
     * Online state is a boolean; setStatus takes a status string.
     */
    boolean isStatusOnline();

    void setStatus(String status);

    void onStatusClick();

    void refreshStatus();

    /** The night modes the device offers and its current one, to the page. */
    void loadNightModes();

    void setSelectedMode(String mode);

    /** Whether the picked mode is still the device's mode. */
    boolean isModeUnchanged();

    void saveNightMode();
}
