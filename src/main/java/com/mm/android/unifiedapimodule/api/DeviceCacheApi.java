package com.mm.android.unifiedapimodule.api;

import android.os.Handler;

import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDoorLockState;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache operations. Methods taking a Handler report asynchronously; the rest return or finish
 * directly.
 */
public interface DeviceCacheApi extends BaseProvider {
    void addDeviceAccess(String deviceId, String channelId, String value, Handler handler);

    void clearAll();

    void clearDeviceCache(String deviceId);

    void deleteAp(String deviceId, String apId);

    void deleteChannel(String deviceId, String channelId);

    void deleteDevice(String deviceId, String productId);

    void deleteDeviceById(String deviceId);

    void deleteDeviceExtra(String deviceId, String key);

    /**
     * deviceId comes first here, but deleteGroup takes groupId first. Both are Strings, so a
     * swapped call compiles silently.
     */
    void deleteDeviceGroup(String deviceId, String groupId);

    void deleteGroup(String groupId, String deviceId);

    void deleteIot(String deviceId, String productId);

    void deleteIotDevice(String deviceId, String productId);

    /**
     * userId is a String here, while the other user-keyed methods take a long.
     */
    void deleteUserDevices(String userId);

    DHAp getAp(String deviceId, String apId);

    List<DHAp> getAps(String deviceId);

    List<BaseDeviceLite> getBaseDevices(long userId);

    DHChannel getChannel(String deviceId, String channelId);

    DHChannelExtra getChannelExtra(String deviceId, String channelId);

    List<DHChannel> getChannels(String deviceId);

    List<DHDevice> getDeviceList();

    DHDeviceExtra getDeviceExtra(String deviceId);

    List<DHDeviceExtra> getDeviceExtras();

    DHDeviceLite getDeviceLite(String deviceId);

    /**
     * Takes a deviceId despite the method name.
     */
    DHDevice getDeviceByUid(String deviceId);

    List<DHDevice> getDevicesByAp(String apId);

    List<DHDevice> getDevicesByGroup(String groupId);

    List<DHDevice> getDevicesByOwner(long ownerId);

    List<DHDevice> getDevicesByUser(long userId);

    List<DHGroup> getGroups();

    DHIot getIot(String deviceId, String productId);

    DHIot getIotByChannel(String deviceId, String channelId);

    DHIot getIotById(String deviceId);

    List<DHIot> getIotDevices();

    List<DHIot> getIotList();

    List<DHIot> getIotsByUser(long userId);

    List<DHDeviceLite> getLiteDevices();

    List<DHDevice> getOnlineDevices();

    boolean hasDevices();

    /**
     * Four String arguments whose order is only enforced by position.
     */
    void insertDevice(String deviceId, String productId, String name, String value);

    void removeDevice(DHDevice device);

    void removeUsers(List<Long> userIds);

    void replaceGroups(List<DHGroup> groups);

    void saveAp(DHAp ap);

    void saveChannel(String deviceId, String channelId, String value);

    void saveChannelCover(String deviceId, String channelId, String coverUrl);

    void saveChannelExtra(String deviceId, String channelId, String extra);

    void saveChannels(List<DHChannel> channels, long userId);

    void saveDevice(DHDevice device);

    /**
     * Seven Strings in a fixed order; a misordered call still compiles.
     */
    void saveDeviceDetail(String deviceId, String productId, String name, String model, String version, String status, String extra);

    void saveDeviceExtra(String deviceId, String productId, String name, String model, String version);

    void saveDeviceFull(String deviceId, String productId, String name, String model, String version, String status);

    void saveDoorLockState(String deviceId, DHDoorLockState state);

    void saveElectricInfo(String deviceId, List<DeviceEletricInfo> infos);

    void saveGroupDevice(String groupId, String deviceId, String channelId, String productId);

    /**
     * Both the added and the removed lists apply to one group. orders maps a String key to a long.
     */
    void saveGroupMembers(DHGroup group, List<BaseDeviceLite> addedDevices, List<BaseDeviceLite> removedDevices, Map<String, Long> orders);

    void saveGroups(List<DHGroup> groups);

    void saveIot(DHIot iot);

    void saveIotDevice(String deviceId, String productId, String key, String value);

    void saveIotState(String deviceId, String productId, String state);

    void saveNetworkSignal(String deviceId, DHNetworkSignal signal);

    void saveVasRight(String deviceId, String channelId, VasRight vasRight);

    void saveWifiState(String deviceId, List<WifiStateInfo> states);

    void setChannelEnabled(String deviceId, String channelId, boolean enable);

    void setDeviceEnabledFlag(String deviceId, boolean enable);

    /**
     * channelId comes after the boolean, unlike most other methods, where it follows deviceId.
     */
    void setDeviceOnline(String deviceId, boolean online, String channelId);

    void setDeviceTag(String deviceId, String tag);

    void syncAllDevices(Handler handler);

    /**
     * channelIds is an array, while channelStates is a HashMap keyed by String.
     */
    void syncChannels(String deviceId, String productId, String[] channelIds, HashMap<String, Integer> channelStates, Handler handler);

    void syncDevice(String deviceId, Handler handler);

    void syncGroup(String groupId, String deviceId, String channelId);

    /**
     * refresh is a flag and the result goes to the Handler. updateUserDevices takes the same flag
     * with an explicit list instead.
     */
    void syncUserDevices(long userId, boolean refresh, Handler handler);

    void syncUserGroups(long userId, Handler handler);

    void updateApState(String deviceId, String apId, String state);

    /**
     * Keyed by channelId alone, without a deviceId.
     */
    void updateChannelExtra(String channelId, String extra);

    void updateChannelFlag(String deviceId, String channelId, boolean enable, String value);

    void updateChannelName(String deviceId, String channelId, String name);

    void updateChannelState(String deviceId, String channelId, String state);

    void updateDeviceCache(String deviceId, String key, String value);

    void updateDeviceCover(String deviceId, String coverUrl);

    void updateDeviceExtra(String deviceId, String extra);

    void updateDeviceFlag(String deviceId, String channelId, boolean enable);

    void updateDeviceInfo(String deviceId, String key, String value);

    void updateDeviceLevel(String deviceId, int level);

    void updateDeviceName(String deviceId, String channelId, String name);

    /**
     * Status here is a String, while setDeviceOnline takes a boolean.
     */
    void updateDeviceOnline(String deviceId, String status);

    void updateDeviceRemark(String deviceId, String remark);

    void updateDeviceState(String deviceId, String channelId, String state);

    void updateDeviceStatus(String deviceId, String status);

    void updateDeviceTitle(String deviceId, String title);

    void updateGroupName(String groupId, String name);

    void updateIotExtra(String deviceId, String productId, String extra);

    void updateIotState(String deviceId, String state);

    void updateUserDeviceIds(long userId, List<String> deviceIds);

    void updateUserDevices(long userId, boolean refresh, List<DHDevice> devices);

    void updateWifiState(String deviceId, String ssid, String state);
}
