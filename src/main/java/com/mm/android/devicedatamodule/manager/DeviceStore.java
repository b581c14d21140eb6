/*
 * Declares storage operations for device data, addressed mostly by a device serial string and, for
 * group-scoped records, by a long group id. It covers full device records (DHDevice), light list
 * entries (BaseDeviceLite and DHDeviceLite), per-group sort records, extra records, showed-device
 * lists, and many single-field updates that each take a serial plus the new value. Several group
 * operations share one shape: a group id, a group name, and lists of serials to add and to remove.
 */
package com.mm.android.devicedatamodule.manager;

import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.device.DHDoorLockState;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.device.DHShowedDevice;

import java.util.List;

public interface DeviceStore {

    void clearDevices();

    /**
     * Takes tags, a token and a username along with the serial, location and alias that
     * saveDeviceInfo also takes; saveDeviceInfo takes a group instead.
     */
    void saveDeviceDetail(String sn, String location, String alias, String tags, String token, String username);

    void saveDeviceInfo(String sn, String location, String alias, String group);

    void saveDevice(DHDevice device);

    void saveShowedDevice(DHShowedDevice device);

    DHDevice getDevice(String sn);

    void updateDeviceGroupName(String sn, String group);

    void updateNetworkSignal(String sn, DHNetworkSignal networkSignal);

    void updateDeviceStatus(String sn, String status);

    void deleteDeviceLite(String Sn);

    void updateDeviceAttribute(String sn, String attribute);

    void updateDeviceTag(String sn, String tag);

    void updateDeviceNickname(String sn, String nickname);

    void updateDeviceProperty(String Sn, String property);

    void clearSorts();

    void deleteSortsOfDevice(String sn);

    void deleteSortsOfGroup(long groupID);

    void deleteDevicesOfGroup(long groupId);

    /**
     * The group id is passed beside the sort object, while saveDeviceSorts takes a list with no
     * group id.
     */
    void saveDeviceSort(DHDeviceSort sort, long groupID);

    void saveDeviceSorts(List<DHDeviceSort> sorts);

    List<DHDeviceSort> getDeviceSorts(long groupID);

    /**
     * Takes the pair of group id and serial as the lookup key for one sort record.
     */
    DHDeviceSort getDeviceSort(long groupID, String sn);

    void deleteGroup(long groupID);

    void deleteGroups(List<Long> listGroupIds);

    /**
     * This method, syncGroupMembers, replaceGroupMembers and updateGroupMemberList all take the
     * same arguments: group id, group name, serials to add and serials to remove.
     */
    void updateGroupMembers(long groupID, String groupName, List<String> listAddSN, List<String> listRemoveSN);

    void syncGroupMembers(long groupID, String groupName, List<String> listAddSN, List<String> listRemoveSN);

    void replaceGroupMembers(long groupID, String groupName, List<String> listAddSN, List<String> listRemoveSN);

    void removeGroupMember(long groupID, String sn);

    void saveDeviceList(List<BaseDeviceLite> listDevice);

    /**
     * Takes numeric device ids, not serials; deleteDevicesByIds also takes Long values, in a list
     * named listSns.
     */
    void deleteDevices(List<Long> listDeviceIDs);

    void deleteDeviceByName(String devName);

    void deleteDeviceById(String sn);

    void clearAll();

    void saveDevicesOfGroup(long groupId, List<BaseDeviceLite> listDevice);

    void deleteDevicesByIds(List<Long> listSns);

    DHDeviceLite getDeviceLite(String sn);

    void updateDeviceLite(DHDeviceLite deviceLite);

    void insertDeviceLite(DHDeviceLite deviceLite);

    List<BaseDeviceLite> getDeviceBasesOfGroup(long groupId);

    /**
     * Takes both a numeric device id and a serial, unlike getDeviceLite, which takes only the
     * serial.
     */
    BaseDeviceLite getDeviceBase(long deviceId, String sn);

    DHDeviceExtra getDeviceExtra(String sn);

    void updateDeviceField(String sn, String deviceField);

    void deleteDeviceField(String sn);

    void updateGroupMemberList(long groupID, String groupName, List<String> listAdd, List<String> listRemove);

    List<BaseDeviceLite> getDeviceBaseList(long groupID);

    /**
     * Takes the online flag and a property together; updateDeviceOnline takes the flag alone and
     * updateDeviceProperty the property alone.
     */
    void updateDeviceFlag(String sn, boolean online, String property);

    void updateDeviceRoom(String sn, String room);

    void updateDeviceOwner(String sn, String owner);

    void updateDeviceRemark(String sn, String remark);

    void updateDeviceSetting(String sn, String setting);

    void updateDeviceLocation(String sn, String location);

    void updateDeviceOnline(String sn, boolean online);

    void updateDoorLockState(String sn, DHDoorLockState doorLockState);

    List<DHDeviceExtra> getDeviceExtras();

    /**
     * Takes an id as the key, where deleteDeviceExtra and getDeviceExtra take a serial.
     */
    void updateDeviceExtra(String id, String deviceField);

    void deleteDeviceExtra(String sn);

    void updateDeviceInfo(String sn, String devicInfo);

    List<DHDevice> getDeviceList(String sn);

    List<DHDevice> getDevicesByType(String Sn);

    void updateDeviceConfig(String sn, String config);

    // Called by DeviceDataManager.

    void saveDeviceLite(DHDeviceLite deviceLite);

    BaseDeviceLite getGroupDeviceLite(long groupId, String sn);

    void deleteGroupDevice(long groupId, String sn);

    /**
     * The add and update forms for group device ids and for showed-device ids share one signature:
     * group id, serial, a channel id list and an apId list.
     */
    void addGroupDeviceIds(long groupId, String sn, List<String> channelIds, List<String> apIds);

    void updateGroupDeviceIds(long groupId, String sn, List<String> channelIds, List<String> apIds);

    void addShowedDeviceIds(long groupId, String sn, List<String> channelIds, List<String> apIds);

    void updateShowedDeviceIds(long groupId, String sn, List<String> channelIds, List<String> apIds);

    void saveShowedDevices(List<BaseDeviceLite> showedDevices);

    void deleteShowedDevices(long groupId);

    void deleteShowedDevicesOfGroups(List<Long> groupIds);

    void deleteDeviceLitesOfGroups(List<Long> groupIds);

    void deleteSortsOfGroups(List<Long> groupIds);

    /**
     * Channel and apId removals come in pairs: one form names the device lite, the other the group
     * lites, and the removeAll forms take only the serial.
     */
    void removeChannelFromDeviceLite(String sn, String channelId);

    void removeChannelFromGroupLites(String sn, String channelId);

    void removeAllChannelsFromDeviceLite(String sn);

    void removeAllChannelsFromGroupLites(String sn);

    void removeApFromDeviceLite(String sn, String apId);

    void removeApFromGroupLites(String sn, String apId);

    void removeAllApsFromDeviceLite(String sn);

    void removeAllApsFromGroupLites(String sn);

    /**
     * Devices whose id or name holds the key, ignoring case.
     */
    List<DHDevice> queryDevices(String key);

    List<DHDevice> getDevicesByGroup(String groupId);

    void renameDevice(String sn, String name);

    /**
     * All six values, including the report time, are passed as strings.
     */
    void saveElectric(String sn, String electricType, String electric, String alkElec, String litElec, String reportTime);

    void saveEncodedPassword(String sn, String encodedPassword);

    void updateDevicePassword(String sn, String password);

    void updateDeviceWifi(String sn, String linkEnable, String ssid, String intensity);

    void updateEncryptMode(String sn, String encryptMode);

    void updatePowerStatus(String sn, String powerStatus);

    void updateSceneMode(String sn, String sceneMode);

    void updateSdcardStatus(String sn, String sdcardStatus);

    void updateShareFunctions(String sn, String shareFunctions);

    void updateTlsEnable(String sn, boolean tlsEnable);

    /**
     * Takes the upgrade flag and a version string together.
     */
    void updateUpgradeInfo(String sn, boolean canBeUpgrade, String version);

    /**
     * The upgrade is over: no upgrade pending and the device online.
     */
    void finishUpgrade(String sn);

    void release();
}
