package com.mm.android.devicehomemodule.constract;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * Contract for editing one selected device.
 */
public interface DeviceEditView extends BasePresenter {
    void showDevice(DHDevice selected);

    DeviceDataModuleHelper.ListSortState getEditSortState();

    void loadMoreDevices();

    void loadLiteDevices();

    List<DHDevice> getEditDevices();

    void onDeviceChanged(String deviceId);

    void loadDevicePage(boolean refresh);

    void showCachedDevices();

    /**
     * Shows the given DataInfo.
     */
    void showDataInfo(DataInfo info);

    void onEditStart();
}
