package com.mm.android.devicehomemodule.constract;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.p_home.b.DeviceTitleEntity;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.entity.device.DHIot;

import java.util.List;

/**
 * Contract for the IoT device list.
 */
public interface IotListView extends MvpView {
    void notifyListChanged();

    void setEmptyTip(boolean allGroup);

    void finishRefresh(boolean success);

    /**
     * hasIhgDevice tells whether the list holds an IHG device, allGroup whether the "all" group is
     * shown, and sortState how the sort button is drawn. noMore shows the end-of-list tip.
     * advertiseList is passed with the list.
     */
    void showIotList(List<DeviceTitleEntity> deviceTitleList, List<DHIot> dhDeviceList,
                     boolean hasIhgDevice, boolean allGroup, DeviceDataModuleHelper.ListSortState sortState,
                     boolean noMore, List<AdvertiseInfo> advertiseList);

    void showGroupSettingsGuide();

    void showDisplaySettingsGuide();

    /**
     * Redraws the row of the given IoT device.
     */
    void notifyIotChanged(String iotId, String productId);
}
