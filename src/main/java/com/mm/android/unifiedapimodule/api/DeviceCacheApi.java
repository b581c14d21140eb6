/*
 * Declares the device cache provider contract. Getters return devices, channels, AP entries, IoT
 * entries, groups and lite devices directly. Sync, load and refresh calls return void and take an
 * android Handler, the only result channel their signatures offer. Writers are keyed by a String
 * device id plus a channel, AP or product id, and group ids are a long in some methods and a
 * String in others. Many names are overloaded, and the overload picked can change both behaviour
 * and return type. Three default methods delegate: isDeviceConnected to the BLE provider,
 * updateDeviceGroup to updateIotDeviceName and markDeviceReset to updateDeviceState.
 */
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

public interface DeviceCacheApi extends BaseProvider {
    /**
     * This is the single-param form of syncChannels, and like it, it reports only through the
     * Handler.
     */
    void syncChannel(String deviceId, String channelId, String param, Handler handler);

    /**
     * Clears with no key. clearCache and clearDeviceCache(String) are separate entry points, and
     * the interface does not tie the three together.
     */
    void clearAll();

    void clearDeviceCache(String deviceId);

    void deleteAp(String deviceId, String apId);

    void deleteChannel(String deviceId, String shareFunctions);

    /**
     * Overloaded: two Strings select this form, while a long group id plus a Handler selects
     * deleteDevice(long, Handler). deleteDeviceById and removeDevice also take only a device id.
     */
    void deleteDevice(String deviceId, String apId);

    void deleteDeviceById(String deviceId);

    void deleteDeviceExtra(String deviceId, String key);

    /**
     * deviceId comes first here, then groupId. Both are Strings, so a
     * swapped call compiles silently.
     */
    void deleteDeviceGroup(String deviceId, String groupId);

    void deleteGroup(String deviceId, String status);

    void deleteIot(String deviceId, String apStatus);

    /**
     * IoT entries are keyed by a device id and product id pair throughout. removeIotDevice has
     * this same shape, and removeDeviceIots takes only the device id.
     */
    void removeIot(String deviceId, String productId);

    void removeDeviceIots(String deviceId);

    DHAp getAp(String dhDeviceId, String apId);

    List<DHAp> getAps(String deviceId);

    /**
     * Returns BaseDeviceLite for a long group id, while getLiteDevices and getDeviceLiteList
     * return DHDeviceLite and take no group argument.
     */
    List<BaseDeviceLite> getDeviceLites(long groupId);

    DHChannel getChannel(String deviceId, String channelId);

    DHChannelExtra getChannelExtra(String deviceId, String channelId);

    List<DHChannel> getChannels(String deviceId);

    /**
     * One of several no-argument getters returning List<DHDevice>, alongside getDevices,
     * getAllDevices, getCachedDevices and getOnlineDevices. The interface does not say how their
     * contents differ, and getDeviceList(long) takes a group id instead.
     */
    List<DHDevice> getDeviceList();

    DHDeviceExtra getDeviceExtra(String deviceId);

    List<DHDeviceExtra> getDeviceExtras();

    DHDeviceLite getDeviceLite(String id);

    DHDevice getDeviceByUid(String deviceId);

    List<DHDevice> queryDevices(String key);

    /**
     * Overloaded with getDevicesByGroup(long): a String argument selects this one and a long
     * selects the other. An int literal such as 5 widens to long, so it also selects the other.
     */
    List<DHDevice> getDevicesByGroup(String userName);

    List<DHDevice> getDevicesByOwner(long ownerId);

    List<DHDevice> getDevicesByUser(long groupId);

    List<DHGroup> getGroups();

    DHIot getIot(String deviceId, String productId);

    /**
     * getIot(deviceId, productId) and this method both take two Strings, but the second means a
     * product id there and a channel id here, so only the method name keeps them apart.
     * getIot(String) takes a device id alone.
     */
    DHIot getIotByChannel(String deviceId, String channelId);

    DHIot getIotById(String deviceId);

    List<DHIot> getSingleIots();

    List<DHIot> getIotList();

    List<DHIot> getIots(long groupId);

    List<DHDeviceLite> getLiteDevices();

    List<DHDevice> getOnlineDevices();

    /**
     * A plain boolean. isDeviceListRefreshing is a separate flag, and the interface relates
     * neither one to the sync calls.
     */
    boolean isLoaded();

    /**
     * saveDeviceExtra takes the same linkEnable, ssid and intensity Strings but with channelId
     * inserted second, so the same values sit one position later there.
     */
    void insertDevice(String deviceId, String linkEnable, String ssid, String intensity);

    /**
     * updateDevice and saveDevice share the (DHDevice) shape, and DeviceRequestApi also declares
     * updateDevice(DHDevice).
     */
    void updateDevice(DHDevice dhDevice);

    /**
     * Group ids come as List<Long> here, but removeGroups takes a raw List, which accepts any
     * element type at compile time.
     */
    void removeUsers(List<Long> groupIds);

    /**
     * replaceGroups, saveGroups and the raw-List setGroups all take a group list, so only the
     * method name picks the behaviour.
     */
    void replaceGroups(List<DHGroup> groups);

    void addAp(DHAp ap);

    void saveChannel(String deviceId, String apId, String electric);

    void saveChannelCover(String deviceId, String channelId, String coverUrl);

    void saveChannelExtra(String deviceId, String channelId, String extra);

    /**
     * Channels are saved here with a long group id, while saveGroupDevice and syncGroup take the
     * group id as a String.
     */
    void saveChannels(List<DHChannel> channels, long groupId);

    void saveDevice(DHDevice dhDevice);

    /**
     * electricType, electric, alkElec, litElec and reportTime form a five-String tail shared with
     * saveDeviceDetail and setElectricity. Because every one is a String, a reordered argument
     * still compiles.
     */
    void saveChannelElectric(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec, String reportTime);

    void saveDeviceExtra(String deviceId, String channelId, String linkEnable, String ssid, String intensity);

    void saveDeviceDetail(String dhDeviceId, String electricType, String electric, String alkElec, String litElec, String reportTime);

    void updateLockState(String deviceId, DHDoorLockState state);

    void saveElectricInfo(String deviceId, List<DeviceEletricInfo> infos);

    /**
     * Takes four Strings in order: group id, device id, channel id, AP id. The group id is a
     * String here but a long in getDeviceLites, getIots and syncUserDevices.
     */
    void saveGroupDevice(String groupId, String deviceId, String channelId, String apId);

    /**
     * Same shape as updateGroupDevices: a group, a list named added, then one named removed, and a
     * String-to-Long map. Swapping the two lists still compiles.
     */
    void saveGroupMembers(DHGroup group, List<BaseDeviceLite> addedDevices, List<BaseDeviceLite> removedDevices, Map<String, Long> orders);

    void saveGroups(List<DHGroup> groups);

    void saveIot(DHIot iot);

    void saveIotDevice(String deviceId, String productId, String key, String value);

    void saveIotState(String deviceId, String productId, String state);

    void saveNetworkSignal(String deviceId, DHNetworkSignal signal);

    void updateVasRight(String deviceId, String channelId, VasRight vasRight);

    void saveWifiStates(String deviceId, List<WifiStateInfo> infos);

    void updateApShareState(String deviceId, String apId, boolean shareToOthers);

    void setDeviceEnabledFlag(String deviceId, boolean enable);

    void setDeviceOnline(String deviceId, boolean canBeUpgrade, String version);

    void setDeviceTag(String deviceId, String tag);

    void syncDeviceList(Handler handler);

    /**
     * indexMap must be a HashMap, not just any Map, and handleBusiness has the same requirement
     * for its values.
     */
    void syncChannels(String deviceId, String channelId, String[] params, HashMap<String, Integer> indexMap, Handler handler);

    void syncDevice(String deviceId, Handler handler);

    /**
     * Unlike the other sync calls, this one takes no Handler.
     */
    void syncGroup(String groupId, String deviceId, String channelId);

    /**
     * Shares the (long, boolean refresh, Handler) shape with loadDevicePage and
     * updateDeviceState(long, boolean, Handler). updateUserDevices takes the same long and boolean
     * but a device list in place of the Handler.
     */
    void syncUserDevices(long groupId, boolean refresh, Handler handler);

    void syncGroupDevices(long groupId, Handler handler);

    void updateApStatus(String deviceId, String apId, String apStatus);

    void updateChannelExtra(String deviceId, String channelId);

    void updateChannelFlag(String deviceId, String apId, boolean canBeUpgrade, String version);

    void updateChannelName(String deviceId, String channelId, String remindStatus);

    void updateChannelStatus(String deviceId, String channelId, String status);

    void updateDeviceCache(String deviceId, String key, String value);

    void updateDeviceCover(String deviceId, String coverUrl);

    void updateDeviceExtra(String deviceId, String extra);

    void updateDeviceFlag(String deviceId, String apId, boolean canBeUpgrade);

    void updateDeviceInfo(String deviceId, String key, String value);

    /**
     * Addresses the channel by int index, while the other channel writes take a String channelId.
     */
    void removeChannel(String deviceId, int channelIndex);

    /**
     * This three-String overload puts action first, matching notifyDeviceEvent and
     * sendDeviceEvent. updateDeviceName(deviceId, name) puts the device id first, so the device id
     * sits in a different position depending on the argument count.
     */
    void updateDeviceName(String action, String deviceId, String productId);

    void updateDeviceOnline(String deviceId, String encodedPassword);

    void updateDeviceRemark(String deviceId, String remark);

    /**
     * One of three updateDeviceState overloads: three Strings select this one, while (boolean,
     * String) and (long, boolean, Handler) select the others.
     */
    void updateDeviceState(String deviceId, String channelId, String state);

    void updateDeviceStatus(String deviceId, String apId);

    void updateDeviceTitle(String deviceId, String channelId);

    void updateGroupName(String groupId, String name);

    void updateIotExtra(String deviceId, String productId, String extra);

    void updateIotState(String deviceId, String state);

    void updateUserDeviceIds(long groupId, List<String> deviceIds);

    void updateUserDevices(long groupId, boolean refresh, List<DHDevice> devices);

    void updateWifiState(String deviceId, String ssid, String state);

    // Called by other modules.
    void clearCache();
    List<DHDevice> getAllDevices();
    List<DHIot> getAllIots();
    DHAp getApById(String deviceId, String apId);
    List<DHDevice> getCachedDevices();
    List<DHIot> getCachedIots();
    DHChannel getChannelById(String deviceId, String channelId);
    List<DHChannel> getChannelList(String deviceId);
    /**
     * Arity changes the return type: getDevice(deviceId, productId) returns a DHIot, while
     * getDevice(deviceId) returns a DHDevice.
     */
    DHIot getDevice(String deviceId, String productId);
    DHDevice getDevice(String deviceId);
    /**
     * These three methods look up one DHDevice by scanCode, deviceId or sn. All take a single
     * String, so only the method name selects the key.
     */
    DHDevice getDeviceByCode(String scanCode);
    DHDevice getDeviceById(String deviceId);
    DHDevice getDeviceBySn(String sn);
    DHDeviceLite getDeviceLiteById(String deviceSN);
    List<DHDeviceLite> getDeviceLiteList();
    String getDeviceName(String deviceSnCode);
    String getDevicePassword(String deviceId);
    List<DHDevice> getDevices();
    List<DHDevice> getGroupDevices(long groupId);
    List<DHGroup> getGroupList();
    List<DHIot> getHomePageIots();
    /**
     * getIotDevice has a (deviceId, productId) form and a (deviceId) form, and getIotDeviceById
     * also takes one String.
     */
    DHIot getIotDevice(String deviceId, String productId);
    DHIot getIotDevice(String deviceId);
    DHIot getIotDeviceById(String deviceId);
    List<DHIot> getIots();
    List<DHIot> getIotsByGroup(long groupId);
    void handleBusiness(String iotId, String property, String[] keys, HashMap<String, Integer> values, Handler handler);
    boolean isDeviceListRefreshing();

    /** Whether the app holds a live Bluetooth link (logged in) to the lock with this MAC. */
    default boolean isDeviceConnected(String deviceMac) {
        // Reads nothing from this cache and asks the BLE provider from ProviderLocator instead, so
        // cached device data does not affect the answer unless an implementation overrides this
        // default.
        return ProviderLocator.getBleProvider().isDeviceOnline(deviceMac);
    }
    void loadAllDevices(Handler handler);
    void loadDevicePage(long groupId, boolean refresh, Handler handler);
    void loadLiteDeviceList(Handler handler);
    void notifyDeviceEvent(String action, String deviceId, String productId);
    void onChannelDeleted(String deviceId, String channelId);
    void onDeviceUpgraded(String deviceId);
    DHChannel queryChannel(String deviceId, String channelId);
    void queryDevice(String deviceId, boolean fromCloud, Handler handler);
    DHIot queryIot(String deviceId, String productId);
    void refreshDevice(String deviceId, Handler handler);
    /**
     * Of the two refreshDeviceInfo overloads, this one takes no Handler, so its signature gives
     * the caller no completion signal.
     */
    void refreshDeviceInfo(String deviceId);
    void refreshDeviceInfo(String deviceId, Handler handler);
    void refreshDevices(List<String> deviceIds, List<String> apIds, Handler handler);
    void refreshDevices();
    void refreshGroup(long groupId, Handler handler);
    void refreshIot(String deviceId, String productId);
    void removeGroups(List groupIds);
    void removeIotDevice(String deviceId, String productId);
    void renameDevice(String deviceId, String productId, String newName);
    void saveDevicePassword(String deviceSn, String password, boolean encoded);
    /**
     * Raw List parameter: any element type compiles, so the caller has to pass elements of the
     * type the implementation reads.
     */
    void saveGroupDevices(long groupId, List deviceIds);
    void sendDeviceEvent(String action, String deviceId, String productId);
    void setAllChannelStatus(String deviceId, String status);
    void setApStatus(String deviceId, String apId, String apStatus);
    void setApUpgrading(String deviceId, String apId, boolean canBeUpgrade);
    void setCameraStatus(String deviceId, String channelId, String cameraStatus);
    void setChannelOverturnStatus(String deviceId, String channelId, String overturnStatus);
    void setChannelPrivacyMode(String deviceId, String channelId, String privacyMode);
    void setChannelStatus(String deviceId, String channelId, String status);
    void setDeviceCache(String deviceId, String value);
    void setDeviceFunctions(String deviceId, String functions);
    void setDeviceName(String deviceId, String name);
    void setDevicePassword(String deviceId, String password);
    void setDeviceStatus(String deviceId, String status);
    void setDeviceTlsEncrypt(String deviceId, boolean enabled);
    void setDoorStatus(String deviceId, String apId, String doorStatus);
    void setElectricity(String deviceId, String electricType, String electric, String alkElec, String litElec, String reportTime);
    void setEncryptMode(String deviceId, String encryptMode);
    void setEncryptPassword(String deviceId, String password);
    void setGroups(List groups);
    void setNoChannelDeviceStatus(String deviceId, String status);
    void setPowerSaveState(String deviceId, String state);
    void updateChannelCover(String deviceId, String channelId, String picType, String picUrl);
    /**
     * This two-argument overload is abstract, while the three-argument updateDeviceGroup below is
     * a default that delegates to updateIotDeviceName. The argument count therefore decides which
     * behaviour runs.
     */
    void updateDeviceGroup(String groupId, String productId);
    void updateDevicePassword(String deviceId, String password);
    void updateDoorLockState(String deviceId, DHDoorLockState state);
    void updateGroupControlFlag(String deviceId, String productId, String groupControlFlg, Handler handler);
    void updateGroupDevices(DHGroup group, List<BaseDeviceLite> toAdd, List<BaseDeviceLite> toRemove, Map<String, Long> remove2GroupMap);
    void updateHumanStrategyStatus(String deviceId, String channelId, String status, String expireTime);
    void updateIotDevice(DHIot iot);
    void updateIotDeviceName(String deviceId, String productId, String newName);

    /** A group control is cached as an IoT device (its id and product id): this renames it. */
    default void updateDeviceGroup(String groupId, String productId, String name) {
        // groupId is passed in the deviceId position, so an override of updateIotDeviceName also
        // changes what this method does.
        updateIotDeviceName(groupId, productId, name);
    }

    void updateIotDeviceState(String deviceId, String productId, String flag, Handler handler);
    void updateMessageState(String deviceId, String channelId, String msgTime, Handler handler);
    void updateOverturnStatus(String deviceId, String channelId, String overturnStatus);
    void updateSdcardStatus(String deviceId, String sdcardStatus);
    void updateTlsEnable(String deviceId, boolean tlsEnable);
    void removeDevice(String deviceId);
    void updateDeviceState(boolean online, String deviceId);

    /** A device reset by its owner (a BLE lock) answers no more: it shows offline. */
    default void markDeviceReset(String deviceId) {
        // The literal false makes (boolean, String) the only applicable updateDeviceState
        // overload, so markDeviceReset("X1") runs updateDeviceState(false, "X1").
        updateDeviceState(false, deviceId);
    }
    void updateDeviceState(long groupId, boolean refresh, Handler handler);
    DHIot getIot(String deviceId);
    List<DHIot> getIotList(long groupId);
    List<DHDevice> getDeviceList(long groupId);
    void updateDeviceName(String deviceId, String name);
    void deleteDevice(long groupId, Handler handler);
    List<DHDevice> getDevicesByGroup(long groupId);

    /** The floodlight's work modes and the one set; obj is a ResponseMapInfo. */
    void getSearchLightMode(String deviceId, Handler handler);

    /** The floodlight's light durations (minutes) and the one set; obj is a ResponseMapInfo. */
    void getSearchLightTime(String deviceId, Handler handler);

    /**
     * setSearchLightMode and setSearchLightTime share the (String, int, Handler) shape, so an
     * index meant for one compiles when passed to the other.
     */
    void setSearchLightMode(String deviceId, int index, Handler handler);

    void setSearchLightTime(String deviceId, int index, Handler handler);
}
