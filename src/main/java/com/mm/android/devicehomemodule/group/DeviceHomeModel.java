/*
 * Backs the device home screen. Per-user settings live in PreferenceHelper under keys that end in
 * the current user id. Device and group lists come from the device cache manager. Network work is
 * wrapped in ResponseObserver tasks submitted to one lazily created RequestDispatcher, and each
 * async method posts its result to the caller's Handler with what 1. Alarm summaries are built
 * from locally stored channel and AP alarm ids and then sent in one cloud request. The group list
 * is fetched and also saved into the cache. release() clears the cache and disposes the
 * dispatcher, and getRequestManager() creates a new one on next use.
 */
package com.mm.android.devicehomemodule.group;

import android.content.Context;
import android.os.Handler;

import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.devicehomemodule.constract.DeviceMode;
import com.mm.android.devicehomemodule.helper.DeviceHomeHelper;
import com.mm.android.mobilecommon.entity.api.GetModelInfo;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessage;
import com.mm.android.mobilecommon.entity.device.HomeAlarmMessageIds;
import com.mm.android.mobilecommon.entity.things.GroupListPageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.RequestSubmitter;
import com.mm.android.mobilecommon.task.ResponseObserver;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.api.DeviceRequestApi;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageInfo;
import com.mm.android.unifiedapimodule.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.unifiedapimodule.entity.message.dbEntity.ChannelAlarmMessage;
import core.global.common.env.AppContextProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceHomeModel implements DeviceModel {
    private DeviceRequestApi unifiedDeviceApi = ProviderLocator.getDeviceRequestApi();
    private GroupRemoteApi groupApi = new GroupRemoteApi();
    /**
     * Opened from the application context in the constructor; every per-user key below is read and
     * written through it.
     */
    PreferenceHelper prefs;
    Context context;

    /**
     * Volatile so that the double-checked creation in getRequestManager() hands a fully built
     * dispatcher to other threads; release() disposes it and sets it to null.
     */
    private volatile RequestDispatcher requestManager;

    public DeviceHomeModel() {
        context = AppContextProvider.getAppContext();
        prefs = PreferenceHelper.getInstance(context);
    }

    /**
     * Runs through the dispatcher and posts the cloud's map with what 1. Example: a device with
     * channels 0 and 1 and one AP yields one HomeAlarmMessage. It holds two channel entries and
     * one AP entry, and each lists the alarm ids already stored locally for that source.
     */
    @Override
    public void loadHomepageAlarmMessages(final List<BaseDeviceLite> devices, final Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                List<HomeAlarmMessage> homeAlarmMessages = new ArrayList<>();
                for (BaseDeviceLite dev : devices) {
                    // Null entries in the device list are skipped, so the request may list fewer
                    // devices than were passed.
                    if (dev == null) {
                        continue;
                    }
                    HomeAlarmMessage alarmMessage = new HomeAlarmMessage();
                    alarmMessage.setDeviceId(dev.getDeviceId());
                    // 取通道数据库的alarmId集合
                    List<HomeAlarmMessageIds> channelIds = new ArrayList<>();
                    for (String channelId : dev.getChannelIdList()) {
                        HomeAlarmMessageIds messageIds = new HomeAlarmMessageIds();
                        List<String> alarmIds = new ArrayList<>();
                        List<ChannelAlarmMessage> messages = ProviderLocator.getMessageProvider().getChannelAlarmMessages(dev.getDeviceId(),
                                channelId);
                        // A channel with no stored messages still gets an entry, with an empty
                        // alarm id list.
                        if (messages != null) {
                            for (ChannelAlarmMessage msg : messages) {
                                alarmIds.add(msg.getAlarmId());
                            }
                        }
                        messageIds.setId(channelId);
                        messageIds.setAlarmId(alarmIds);
                        channelIds.add(messageIds);
                    }
                    alarmMessage.setChannelIds(channelIds);

                    // 取AP数据库的alarmId集合
                    List<HomeAlarmMessageIds> apIds = new ArrayList<>();
                    for (String apId : dev.getApIdList()) {
                        HomeAlarmMessageIds messageIds = new HomeAlarmMessageIds();
                        List<String> alarmIds = new ArrayList<>();
                        List<ApAlarmMessage> messages =ProviderLocator.getMessageProvider().getApAlarmMessages(dev.getDeviceId(), apId);
                        if (messages != null) {
                            for (ApAlarmMessage msg : messages) {
                                // AP alarm ids are numeric in storage and are turned into strings
                                // so that channels and APs can share HomeAlarmMessageIds.
                                alarmIds.add(String.valueOf(msg.getAlarmMessageId()));
                            }
                        }
                        messageIds.setId(apId);
                        messageIds.setAlarmId(alarmIds);
                        apIds.add(messageIds);
                    }
                    alarmMessage.setApIds(apIds);
                    homeAlarmMessages.add(alarmMessage);
                }
                // One request covers every device; on a null response the remote api throws
                // BusinessException, so nothing is posted.
                Map<String, List<UniAlarmMessageInfo>> devAlarmMessages = groupApi.getHomepageAlarmMessages(
                        homeAlarmMessages, 20000);
                handler.obtainMessage(1, devAlarmMessages).sendToTarget();
            }
        };

        getRequestManager().submitAsync(observer);
    }

    @Override
    public void clearCache() {
        ProviderLocator.getDeviceCacheManager().clearCache();
    }

    /**
     * Double-checked locking: the unlocked read keeps the common path cheap, and the second check
     * under the lock stops two threads from each creating a dispatcher. The lock is the class
     * object, so all instances share it even though each instance has its own field.
     */
    public RequestSubmitter getRequestManager() {
        if (requestManager == null) {
            synchronized (DeviceHomeModel.class) {
                if (requestManager == null) {
                    requestManager = new RequestDispatcher();
                }
            }
        }
        return requestManager;
    }

    @Override
    public void loadGroupDevices(long groupId, boolean refresh, Handler handler) {
        // Passes the group id and refresh flag straight to the cache manager, which delivers
        // results to the handler.
        ProviderLocator.getDeviceCacheManager().updateDeviceState(groupId, refresh, handler);
    }

    @Override
    public void loadGroupDeviceLites(long groupId, Handler handler) {
        ProviderLocator.getDeviceCacheManager().deleteDevice(groupId, handler);
    }

    @Override
    public void loadAllDevices(Handler handler) {
        ProviderLocator.getDeviceCacheManager().loadAllDevices(handler);
    }

    @Override
    public List<BaseDeviceLite> getDevicesByGroup(long groupId) {
        return ProviderLocator.getDeviceCacheManager().getDeviceLites(groupId);
    }

    @Override
    public void release() {
        // Clears the device cache first, then drops the api and disposes the dispatcher.
        // setCloseCameraEnabled uses unifiedDeviceApi, so it belongs before release(). A later
        // async request builds a fresh dispatcher.
        clearCache();
        unifiedDeviceApi = null;
        if (requestManager != null) {
            requestManager.dispose();
            requestManager = null;
        }
    }

    @Override
    public void loadPushConfig(Handler handler) {
        ProviderLocator.getPushConfigProvider().loadGroups(handler);
    }

    @Override
    public void saveAlarmSubscription(int status, String pushTime, Handler handler) {
        ProviderLocator.getPushConfigProvider().loadPage(status, pushTime, handler);
    }

    @Override
    public long getCurrentGroupId() {
        long userId = ProviderLocator.getUserProvider().getUserId();
        // The key is "default_group_" plus the user id, so each signed-in user keeps a separate
        // selection. When none is stored, DeviceDataModuleHelper.INVALID_VALUE is returned.
        return prefs.getLong("default_group_" + userId, DeviceDataModuleHelper.INVALID_VALUE);
    }

    @Override
    public void selectGroup(long id) {
        long userId = ProviderLocator.getUserProvider().getUserId();
        // Writes the same per-user key that getCurrentGroupId reads.
        prefs.putLong("default_group_" + userId, id);
    }

    @Override
    public void loadGroupList(final Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                // Only the first page is requested, with MAX_DESC_LENGTH as the limit.
                GroupListPageInfo pageInfo = groupApi.getGroupListPage(
                        DeviceDataModuleHelper.MAX_DESC_LENGTH, 20000);
                // 临时list
                List<DHGroup> tmpList = new ArrayList<>();
                // Groups go to the cache only when the page and its list are present, but pageInfo
                // is posted either way.
                if (pageInfo != null && pageInfo.getGroupList() != null) {
                    tmpList.addAll(pageInfo.getGroupList());
                    ProviderLocator.getDeviceCacheManager().saveGroups(tmpList);
                }
                handler.obtainMessage(1, pageInfo).sendToTarget();
            }
        };

        getRequestManager().submitAsync(observer);
    }

    @Override
    public boolean isDisturbTipNotRemind() {
        long userId = ProviderLocator.getUserProvider().getUserId();
        // Reads the same per-user "need_show_dialog_" flag that saveDisturbTipNotRemind sets to true.
        return prefs.getBoolean("need_show_dialog_" + userId);
    }

    @Override
    public void setDeviceModeType(int modeType) {
        long userId = ProviderLocator.getUserProvider().getUserId();
        // Stored per user under devListModeKey, then "_", then the user id; getDeviceModeType
        // reads the same key.
        prefs.putInt(DeviceHomeHelper.devListModeKey + "_" + userId, modeType);
    }

    @Override
    public int getDeviceModeType() {
        long userId = ProviderLocator.getUserProvider().getUserId();
        int mode = prefs.getInt(DeviceHomeHelper.devListModeKey + "_" + userId);
        // Anything other than the small-mode value is reported as the large mode, including
        // whatever getInt yields for a missing key, so callers only ever see these two values.
        if (mode == DeviceMode.SMALL_DEVICE.getDeviceModeType()) {
            mode = DeviceMode.SMALL_DEVICE.getDeviceModeType();
        } else {
            mode = DeviceMode.LARGE_DEVICE.getDeviceModeType();
        }
        return mode;
    }

    @Override
    public void getModelInfo(final String productId, final String md5, Handler handler) {
        ResponseObserver observer = new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                // The model info is queried by productId with an empty md5. The md5 argument
                // is not sent. Only the response's data part is posted as what 1.
                GetModelInfo.ResponseData dev = ProviderLocator.getSaasProvider().getModelInfo(productId, "", 20 * 1000)
                        .data;
                handler.obtainMessage(1, dev).sendToTarget();
            }
        };
        getRequestManager().submitAsync(observer);
    }

    @Override
    public void saveDisturbTipNotRemind() {
        long userId = ProviderLocator.getUserProvider().getUserId();
        // Sets to true the flag that isDisturbTipNotRemind reads; nothing here sets it back.
        prefs.putBoolean("need_show_dialog_" + userId, true);
    }

    @Override
    public void setCloseCameraEnabled(String deviceId, String channelId, boolean enable, Handler handler) {
        // The switch name is the closeCamera enum constant's name; the ids and the enable flag
        // pass through unchanged.
        unifiedDeviceApi.setDeviceVisibility(deviceId, channelId, DHDevice.AbilitysSwitch.closeCamera.name(),
                enable, handler);
    }

}
