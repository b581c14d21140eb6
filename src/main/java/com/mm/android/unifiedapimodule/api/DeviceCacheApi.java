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
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;

/**
 * Cache operations. Methods taking a Handler report asynchronously; the rest return or finish
 * directly.
 */
public interface DeviceCacheApi extends BaseProvider {
    void syncChannel(String deviceId, String channelId, String value, Handler handler);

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

    void removeIot(String deviceId, String productId);

    void removeDeviceIots(String deviceId);

    DHAp getAp(String deviceId, String apId);

    List<DHAp> getAps(String deviceId);

    List<BaseDeviceLite> getDeviceLites(long groupId);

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

    List<DHDevice> queryDevices(String key);

    List<DHDevice> getDevicesByGroup(String groupId);

    List<DHDevice> getDevicesByOwner(long ownerId);

    List<DHDevice> getDevicesByUser(long userId);

    List<DHGroup> getGroups();

    DHIot getIot(String deviceId, String productId);

    DHIot getIotByChannel(String deviceId, String channelId);

    DHIot getIotById(String deviceId);

    List<DHIot> getSingleIots();

    List<DHIot> getIotList();

    List<DHIot> getIots(long groupId);

    List<DHDeviceLite> getLiteDevices();

    List<DHDevice> getOnlineDevices();

    boolean isLoaded();

    /**
     * Four String arguments whose order is only enforced by position.
     */
    void insertDevice(String deviceId, String productId, String name, String value);

    void updateDevice(DHDevice device);

    void removeUsers(List<Long> userIds);

    void replaceGroups(List<DHGroup> groups);

    void addAp(DHAp ap);

    void saveChannel(String deviceId, String channelId, String value);

    void saveChannelCover(String deviceId, String channelId, String coverUrl);

    void saveChannelExtra(String deviceId, String channelId, String extra);

    void saveChannels(List<DHChannel> channels, long userId);

    void saveDevice(DHDevice device);

    /**
     * Seven Strings in a fixed order; a misordered call still compiles.
     */
    void saveChannelElectric(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec, String reportTime);

    void saveDeviceExtra(String deviceId, String productId, String name, String model, String version);

    void saveDeviceDetail(String deviceId, String electricType, String electric, String alkElec, String litElec, String reportTime);

    void updateLockState(String deviceId, DHDoorLockState state);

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

    void updateVasRight(String deviceId, String channelId, VasRight vasRight);

    void saveWifiStates(String deviceId, List<WifiStateInfo> states);

    void updateApShareState(String deviceId, String apId, boolean shareToOthers);

    void setDeviceEnabledFlag(String deviceId, boolean enable);

    /**
     * channelId comes after the boolean, unlike most other methods, where it follows deviceId.
     */
    void setDeviceOnline(String deviceId, boolean online, String channelId);

    void setDeviceTag(String deviceId, String tag);

    void syncDeviceList(Handler handler);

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

    void syncGroupDevices(long groupId, Handler handler);

    void updateApStatus(String deviceId, String apId, String apStatus);

    /**
     * Keyed by channelId alone, without a deviceId.
     */
    void updateChannelExtra(String channelId, String extra);

    void updateChannelFlag(String deviceId, String channelId, boolean enable, String value);

    void updateChannelName(String deviceId, String channelId, String name);

    void updateChannelStatus(String deviceId, String channelId, String status);

    void updateDeviceCache(String deviceId, String key, String value);

    void updateDeviceCover(String deviceId, String coverUrl);

    void updateDeviceExtra(String deviceId, String extra);

    void updateDeviceFlag(String deviceId, String channelId, boolean enable);

    void updateDeviceInfo(String deviceId, String key, String value);

    void removeChannel(String deviceId, int channelIndex);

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

    // Called by other modules.
    void clearCache();
    List<DHDevice> getAllDevices();
    List<DHIot> getAllIots();
    DHAp getApById(String entityId, String apId);
    List<DHDevice> getCachedDevices();
    List<DHIot> getCachedIots();
    DHChannel getChannelById(String deviceId, String channelId);
    List<DHChannel> getChannelList(String deviceId);
    DHIot getDevice(String deviceId, String productId);
    DHDevice getDevice(String deviceId);
    DHDevice getDeviceByCode(String scanCode);
    DHDevice getDeviceById(String deviceId);
    DHDevice getDeviceBySn(String value);
    DHDeviceLite getDeviceLiteById(String deviceSN);
    List<DHDeviceLite> getDeviceLiteList();
    String getDeviceName(String deviceSnCode);
    String getDevicePassword(String deviceId);
    List<DHDevice> getDevices();
    List<DHDevice> getGroupDevices(long groupId);
    List<DHGroup> getGroupList();
    List<DHIot> getHomePageIots();
    DHIot getIotDevice(String entityId, String productId);
    DHIot getIotDevice(String deviceId);
    DHIot getIotDeviceById(String entityId);
    List<DHIot> getIots();
    List<DHIot> getIotsByGroup(long groupId);
    void handleBusiness(String id, String name, String[] filterOptions, HashMap<String, Integer> paramsMap, Handler handler);
    boolean isDeviceListRefreshing();

    /** Whether the app holds a live Bluetooth link (logged in) to the lock with this MAC. */
    default boolean isDeviceConnected(String deviceMac) {
        return ProviderLocator.getBleProvider().isDeviceOnline(deviceMac);
    }
    void loadAllDevices(Handler handler);
    void loadDevicePage(long number, boolean isEdit, Handler pageHandler);
    void loadLiteDeviceList(Handler lightListHandler);
    void notifyDeviceEvent(String value, String deviceId, String productId);
    void onChannelDeleted(String deviceId, String channelId);
    void onDeviceUpgraded(String device_id);
    DHChannel queryChannel(String deviceId, String channelId);
    void queryDevice(String deviceId, boolean enabled, Handler handler);
    DHIot queryIot(String deviceId, String productId);
    void refreshDevice(String deviceId, Handler handler);
    void refreshDeviceInfo(String deviceId);
    void refreshDeviceInfo(String deviceId, Handler messageHandler);
    void refreshDevices(List<String> deviceIds, List<String> list2, Handler handler);
    void refreshDevices();
    void refreshGroup(long groupId, Handler deviceListHandler);
    void refreshIot(String deviceId, String productId);
    void removeGroups(List list);
    void removeIotDevice(String deviceId, String productId);
    void renameDevice(String deviceId, String productId, String newName);
    void saveDevicePassword(String deviceSn, String password, boolean enabled);
    void saveGroupDevices(long groupId, List arrayList);
    void sendDeviceEvent(String value, String deviceId, String productId);
    void setAllChannelStatus(String deviceId, String state);
    void setApStatus(String sn, String subDeviceId, String msgType);
    void setApUpgrading(String device_id, String channel_id, boolean enabled);
    void setCameraStatus(String sn, String value2, String value3);
    void setChannelOverturnStatus(String deviceId, String channelId, String value3);
    void setChannelPrivacyMode(String deviceId, String channelId, String value);
    void setChannelStatus(String deviceId, String value2, String state);
    void setDeviceCache(String deviceId, String value2);
    void setDeviceFunctions(String sn, String funcs);
    void setDeviceName(String deviceId, String value);
    void setDevicePassword(String deviceId, String value);
    void setDeviceStatus(String deviceId, String state);
    void setDeviceTlsEncrypt(String deviceId, boolean enabled);
    void setDoorStatus(String deviceId, String apId, String doorStatus);
    void setElectricity(String sn, String msgType, String value3, String value4, String value5, String value6);
    void setEncryptMode(String sn, String value2);
    void setEncryptPassword(String sn, String pass);
    void setGroups(List arrayList);
    void setNoChannelDeviceStatus(String deviceId, String state);
    void setPowerSaveState(String sn, String value2);
    void updateChannelCover(String deviceId, String channelId, String picType, String picUrl);
    void updateDeviceGroup(String value, String productId);
    void updateDevicePassword(String deviceId, String password);
    void updateDoorLockState(String devId, DHDoorLockState dHDoorLockState);
    void updateGroupControlFlag(String deviceId, String productId, String groupControlFlg, Handler handler);
    void updateGroupDevices(DHGroup group, List<BaseDeviceLite> toAdd, List<BaseDeviceLite> toRemove, Map<String, Long> remove2GroupMap);
    void updateHumanStrategyStatus(String deviceSnCode, String channelIndex, String value3, String value4);
    void updateIotDevice(DHIot dHIot);
    void updateIotDeviceName(String deviceSn, String productId, String newName);

    /** A group control is cached as an IoT device (its id and product id): this renames it. */
    default void updateDeviceGroup(String groupId, String productId, String name) {
        updateIotDeviceName(groupId, productId, name);
    }

    void updateIotDeviceState(String deviceSn, String productId, String value3, Handler handler);
    void updateMessageState(String deviceId, String channelId, String msgTime, Handler handler);
    void updateOverturnStatus(String deviceId, String channelId, String value3);
    void updateSdcardStatus(String deviceId, String sdcardStatus);
    void updateTlsEnable(String deviceId, boolean tlsEnable);
    void removeDevice(String deviceId);
    void updateDeviceState(boolean online, String deviceId);

    /** A device reset by its owner (a BLE lock) answers no more: it shows offline. */
    default void markDeviceReset(String deviceId) {
        updateDeviceState(false, deviceId);
    }
    void updateDeviceState(long deviceId, boolean online, Handler handler);
    DHIot getIot(String deviceId);
    List<DHIot> getIotList(long groupId);
    List<DHDevice> getDeviceList(long groupId);
    void updateDeviceName(String deviceId, String name);
    void deleteDevice(long deviceId, Handler handler);
    List<DHDevice> getDevicesByGroup(long groupId);

    /** The floodlight's work modes and the one set; obj is a ResponseMapInfo. */
    void getSearchLightMode(String deviceId, Handler handler);

    /** The floodlight's light durations (minutes) and the one set; obj is a ResponseMapInfo. */
    void getSearchLightTime(String deviceId, Handler handler);

    void setSearchLightMode(String deviceId, int index, Handler handler);

    void setSearchLightTime(String deviceId, int index, Handler handler);
}
