package com.mm.android.devicemodule.devicemanager.constract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceView extends BasePresenter {
    String getDeviceId();

    String getName();

    boolean isLoaded();

    boolean isOnline();

    void refresh();

    /**
     * This returns boolean, unlike the void restoreState in ChannelView, AudioView and
     * DeviceDataView. DeviceInfoView2 inherits this one.
     */
    boolean restoreState(Bundle bundle);

    /** The page's arguments, read as restoreState reads them; false when they name no device. */
    default boolean parseArguments(Bundle bundle) {
        return restoreState(bundle);
    }

    void setDeviceInfo(String name, String value);

    void showLoading();
}
