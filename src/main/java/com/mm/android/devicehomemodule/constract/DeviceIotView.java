/*
 * View contract for a refreshable list that shows devices and IoT items together under the given
 * sort state; startRefresh and completeRefresh bracket a refresh.
 */
package com.mm.android.devicehomemodule.constract;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHIot;

import java.util.List;

public interface DeviceIotView extends MvpView {
    void completeRefresh();

    void showDeviceAndIot(List<DHDevice> dhDevices, List<DHIot> iots, DeviceDataModuleHelper.ListSortState listSortState);

    void startRefresh();
}
