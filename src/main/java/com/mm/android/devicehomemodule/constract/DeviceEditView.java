package com.mm.android.devicehomemodule.constract;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * Contract for the device list: loading, sort state and opening a device or child.
 */
public interface DeviceEditView extends BasePresenter {
    void openDevice(DHDevice device);

    DeviceDataModuleHelper.ListSortState getEditSortState();

    void loadMoreDevices();

    void loadLiteDevices();

    List<DHDevice> getEditDevices();

    void onDeviceChanged(String deviceId);

    void loadDevicePage(boolean refresh);

    void showCachedDevices();

    /**
     * Opens the screen for the given child (channel, AP or fitting).
     */
    void openChild(DataInfo child);

    void initDevices();
}
