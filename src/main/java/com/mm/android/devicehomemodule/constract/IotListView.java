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
    void onIotRefresh();

    void setIotRefreshing(boolean fetched);

    void setIotEditable(boolean editable);

    /**
     * selectMode, entityMode and sortState control how the list is drawn. fromRefresh marks
     * results that come from a refresh. advertiseList is passed with the list.
     */
    void showIotList(List<DeviceTitleEntity> deviceTitleList, List<DHIot> dhDeviceList,
                     boolean selectMode, boolean entityMode, DeviceDataModuleHelper.ListSortState sortState,
                     boolean fromRefresh, List<AdvertiseInfo> advertiseList);

    void showEmptyIot();

    void hideIotLoading();

    /**
     * Error path; the status and message strings are passed as given.
     */
    void showIotError(String statusStr, String messageStr);
}
