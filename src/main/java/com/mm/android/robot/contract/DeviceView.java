package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;

/**
 * Device list view with add, remove, selection and empty states.
 */
public interface DeviceView extends MvpView {
    void clearDevices();

    void onDeviceAdded();

    void onDeviceRemoved();

    void refreshDevices();

    void setDeviceIndex(int position);

    void showDeviceEmpty();
}
