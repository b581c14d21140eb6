package com.mm.android.devicehomemodule.constract;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.HashMap;
import java.util.List;

/**
 * Contract for the device list screen: group selection, sort state, loading and IoT control.
 */
public interface DeviceListView extends BasePresenter {
    void selectGroupById(long groupSn);

    long getGroupId();

    DeviceDataModuleHelper.ListSortState getSortState();

    boolean isAllGroup();

    List<DHDevice> getDevices();

    boolean isLockSupported();

    void loadDevicePage(boolean refresh);

    void clearCache();


    /**
     * Returns the channel to use for the given device.
     */
    DHChannel getChannelOf(DHDevice device);


    /**
     * Switches the closeCamera ability of the channel.
     */
    void setCloseCameraEnabled(String deviceId, String channelId, boolean enable);

    void loadMoreDevices();

    void loadLiteDevices();

    void onDeviceChanged();

    /**
     * properties and values carry the IoT properties to set and their values.
     */
    void controlIot(String iotId, String productId, String[] properties, HashMap<String, Integer> values);

    void showCachedDevices();

    void openRobotPage(String deviceId, String productId);

    int getDeviceModeType();
}
