package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface DeviceOptionView extends MvpView {

    void showDeviceCount(int count);

    void showDeviceAddress(String address);

    void showDeviceName(String name);

    void showDeviceStatus(int status);

    void setDeviceOnline(boolean online);

    void resetDeviceView();

    /**
     * Fields are addressed by an int index; this interface sets no valid range for it.
     */
    void showDeviceField(int index, String value);
}
