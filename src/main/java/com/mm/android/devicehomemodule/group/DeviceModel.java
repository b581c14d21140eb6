/*
 * Model contract for the device home screen. Group, device, alarm-message, push-config and
 * model-info loads report through the Handler passed in. Group selection, device mode, the
 * disturb-tip flag and the cache are read or set directly.
 */
package com.mm.android.devicehomemodule.group;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public interface DeviceModel extends MvpPresenter {

    void getModelInfo(String productId, String md5, Handler handler);

    void loadGroupDeviceLites(long groupId, Handler handler);

    void setCloseCameraEnabled(String deviceId, String channelId, boolean enable, Handler handler);

    void loadHomepageAlarmMessages(List<BaseDeviceLite> devices, Handler handler);

    void loadAllDevices(Handler handler);

    /**
     * Returns its result directly, unlike the loaders that report through a Handler.
     */
    List<BaseDeviceLite> getDevicesByGroup(long groupId);

    void loadPushConfig(Handler handler);

    void clearCache();

    /**
     * status is the push status to save; pushTime is the receive-time window passed with the request.
     */
    void saveAlarmSubscription(int status, String pushTime, Handler handler);

    long getCurrentGroupId();

    void selectGroup(long id);

    void saveDisturbTipNotRemind();

    void loadGroupList(Handler handler);

    boolean isDisturbTipNotRemind();

    void setDeviceModeType(int modeType);

    int getDeviceModeType();

    void loadGroupDevices(long groupId, boolean refresh, Handler handler);
}
