package com.mm.android.devicehomemodule.constract;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.HashMap;
import java.util.List;

/**
 * Contract for the device list screen: group selection, sort state, selection mode and filter
 * results.
 */
public interface DeviceListView extends BasePresenter {
    void selectGroupById(long groupSn);

    long getGroupId();

    DeviceDataModuleHelper.ListSortState getSortState();

    boolean hasSelection();

    List<DHDevice> getDevices();

    boolean isSelectMode();

    void setEditable(boolean editable);

    void refreshList();


    /**
     * Returns the channel to use for the given device.
     */
    DHChannel getChannelOf(DHDevice device);


    /**
     * allSelect is passed with the rename.
     */
    void updateDeviceName(String sn, String name, boolean allSelect);

    void showLoading();

    void hideLoading();

    void onDeviceChanged();

    /**
     * filterSnStr and resultStatusMap carry the filtered serial numbers and their status codes.
     */
    void showFilterResult(String filtername, String msg, String[] filterSnStr, HashMap<String, Integer> resultStatusMap);

    void dismissPopup();

    void showMessage(String s, String messageStr);

    int getDeviceCount();
}
