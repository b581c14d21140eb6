/*
 * Keeps the device-level records in one Data object that load reads lazily from a JsonFile and
 * save writes whole after each change. Devices and device lites are keyed by device id, group
 * lites and showed lites by group id, and there are a flat list of sort rows and a map of text
 * fields for each device. Devices are cloned on the way in and out. Lites, group lites, showed
 * lites and sorts are handed out as the held objects, so a caller's change to them reaches the
 * file on the next save. Methods are synchronized, directly or through the method they call.
 */
package com.mm.android.devicedatamodule.manager;

import com.google.gson.reflect.TypeToken;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHApLite;
import com.mm.android.mobilecommon.entity.device.DHChannelLite;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHDeviceSort;
import com.mm.android.mobilecommon.entity.device.DHDoorLockState;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.device.DHShowedDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices of the user, their lites, the lites each group holds, the showed (paged) lites, the
 * sort rows and the text fields of a device that DHDevice has no member for, kept in a JSON file
 * of the app's files directory and read once into memory. Channels and aps have stores of their own.
 */
public class DeviceStoreImpl implements DeviceStore {
    /**
     * Device and lite maps are keyed by device id, and the group and showed maps by Long group id.
     * The fields map goes from device id to named text values.
     */
    private static class Data {
        LinkedHashMap<String, DHDevice> devices = new LinkedHashMap<>();
        LinkedHashMap<String, DHDeviceLite> deviceLites = new LinkedHashMap<>();
        LinkedHashMap<Long, List<DHGroupDeviceLite>> groupLites = new LinkedHashMap<>();
        LinkedHashMap<Long, List<DHShowedDevice>> showed = new LinkedHashMap<>();
        List<DHDeviceSort> sorts = new ArrayList<>();
        LinkedHashMap<String, LinkedHashMap<String, String>> fields = new LinkedHashMap<>();
    }

    private final JsonFile file = new JsonFile("devices.json");
    /**
     * Null until the first load, and again after release.
     */
    private Data data;

    // ---- devices

    @Override
    public synchronized void clearDevices() {
        // Group lites, showed lites and sorts stay; only device records, their lites and their
        // text fields are cleared.
        Data all = load();
        all.devices.clear();
        all.deviceLites.clear();
        all.fields.clear();
        save();
    }

    @Override
    public synchronized void clearAll() {
        // A fresh Data with empty collections replaces memory, and save overwrites the file with
        // it.
        data = new Data();
        save();
    }

    @Override
    public synchronized void saveDevice(DHDevice device) {
        if (device != null) {
            // A clone is stored under getDeviceId, so later changes by the caller are not saved.
            load().devices.put(device.getDeviceId(), device.clone());
            save();
        }
    }

    @Override
    public synchronized DHDevice getDevice(String sn) {
        // A null sn returns null without reading the store.
        DHDevice device = sn == null ? null : load().devices.get(sn);
        return device == null ? null : device.clone();
    }

    @Override
    public synchronized List<DHDevice> getDeviceList(String sn) {
        List<DHDevice> list = new ArrayList<>();
        // The list holds zero or one device, since devices are keyed by sn.
        DHDevice device = getDevice(sn);
        if (device != null) {
            list.add(device);
        }
        return list;
    }

    @Override
    public synchronized List<DHDevice> getDevicesByType(String catalog) {
        List<DHDevice> list = new ArrayList<>();
        for (DHDevice device : load().devices.values()) {
            // Matching is exact and case-sensitive, and a null catalog gives an empty list.
            if (catalog != null && catalog.equals(device.getCatalog())) {
                list.add(device.clone());
            }
        }
        return list;
    }

    @Override
    public synchronized List<DHDevice> queryDevices(String key) {
        List<DHDevice> list = new ArrayList<>();
        // The key is lowercased once here, and contains lowercases each id and name, so the match
        // ignores case. Example: key "Cam" matches a device named "Front camera". A null or empty
        // key matches every device with a non-null id or name.
        String k = key == null ? "" : key.toLowerCase();
        for (DHDevice device : load().devices.values()) {
            if (contains(device.getDeviceId(), k) || contains(device.getName(), k)) {
                list.add(device.clone());
            }
        }
        return list;
    }

    @Override
    public synchronized List<DHDevice> getDevicesByGroup(String groupId) {
        List<DHDevice> list = new ArrayList<>();
        // The group id text is parsed with Long.valueOf to match the Long keys. A null or
        // non-numeric value throws NumberFormatException.
        List<DHGroupDeviceLite> lites = load().groupLites.get(Long.valueOf(groupId));
        if (lites != null) {
            for (DHGroupDeviceLite lite : lites) {
                // Results follow the order of the group's lites, and members with no stored device
                // are skipped.
                DHDevice device = load().devices.get(lite.getDeviceId());
                if (device != null) {
                    list.add(device.clone());
                }
            }
        }
        return list;
    }

    @Override
    public synchronized void deleteDeviceById(String sn) {
        Data all = load();
        // Only these three maps lose the device; its group lites, showed lites and sorts stay.
        all.devices.remove(sn);
        all.deviceLites.remove(sn);
        all.fields.remove(sn);
        save();
    }

    @Override
    public synchronized void deleteDeviceByName(String devName) {
        // The loop walks a copy of the values because deleteDeviceById removes from the map
        // itself, which would otherwise throw ConcurrentModificationException.
        for (DHDevice device : new ArrayList<>(load().devices.values())) {
            if (devName != null && devName.equals(device.getName())) {
                deleteDeviceById(device.getDeviceId());
            }
        }
    }

    @Override
    public synchronized void deleteDevices(List<Long> listDeviceIDs) {
        for (DHDevice device : new ArrayList<>(load().devices.values())) {
            // Devices are picked by bind id, not by device id, through contains on the given list.
            if (listDeviceIDs.contains(device.getBindId())) {
                deleteDeviceById(device.getDeviceId());
            }
        }
    }

    @Override
    public void deleteDevicesByIds(List<Long> listSns) {
        deleteDevices(listSns);
    }

    @Override
    public synchronized void renameDevice(String sn, String name) {
        // The device and its lite are renamed independently, and save runs even when neither
        // exists.
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setName(name);
        }
        DHDeviceLite lite = load().deviceLites.get(sn);
        if (lite != null) {
            lite.setDeviceName(name);
        }
        save();
    }

    @Override
    public void updateDeviceNickname(String sn, String nickname) {
        renameDevice(sn, nickname);
    }

    @Override
    public synchronized void updateDeviceStatus(String sn, String status) {
        // This update and the ones below it, through finishUpgrade, change the held device in
        // place and save only when it exists. An unknown sn writes nothing.
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setStatus(status);
            save();
        }
    }

    @Override
    public void updateDeviceOnline(String sn, boolean online) {
        // The online flag is stored as the status text "online" or "offline".
        updateDeviceStatus(sn, online ? "online" : "offline");
    }

    @Override
    public void updateDeviceFlag(String sn, boolean online, String property) {
        // These are two separate locked calls, so the status is saved before the property field,
        // each with its own file write.
        updateDeviceOnline(sn, online);
        updateDeviceProperty(sn, property);
    }

    @Override
    public synchronized void updateNetworkSignal(String sn, DHNetworkSignal networkSignal) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setNetworkSignal(networkSignal);
            save();
        }
    }

    @Override
    public synchronized void updateDoorLockState(String sn, DHDoorLockState doorLockState) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setLockState(doorLockState);
            save();
        }
    }

    @Override
    public synchronized void saveElectric(String sn, String electricType, String electric, String alkElec, String litElec, String reportTime) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setElectricType(electricType);
            device.setElectric(electric);
            device.setAlkElec(alkElec);
            device.setLitElec(litElec);
            device.setReportTime(reportTime);
            save();
        }
    }

    @Override
    public synchronized void updateDevicePassword(String sn, String password) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setDevicePassword(password);
            save();
        }
    }

    @Override
    public synchronized void updateDeviceWifi(String sn, String linkEnable, String ssid, String intensity) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setWifiLinkEnable(linkEnable);
            device.setWifiSsId(ssid);
            device.setWifiIntensity(intensity);
            save();
        }
    }

    @Override
    public synchronized void updateEncryptMode(String sn, String encryptMode) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setEncryptMode(encryptMode);
            save();
        }
    }

    @Override
    public synchronized void updatePowerStatus(String sn, String powerStatus) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setPowerStatus(powerStatus);
            save();
        }
    }

    @Override
    public synchronized void updateSceneMode(String sn, String sceneMode) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setSceneMode(sceneMode);
            save();
        }
    }

    @Override
    public synchronized void updateSdcardStatus(String sn, String sdcardStatus) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setSdcardStatus(sdcardStatus);
            save();
        }
    }

    @Override
    public synchronized void updateShareFunctions(String sn, String shareFunctions) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setShareFunctions(shareFunctions);
            save();
        }
    }

    @Override
    public synchronized void updateTlsEnable(String sn, boolean tlsEnable) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setTlsEnable(tlsEnable);
            save();
        }
    }

    @Override
    public synchronized void updateUpgradeInfo(String sn, boolean canBeUpgrade, String version) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setCanBeUpgrade(canBeUpgrade);
            device.setVersion(version);
            save();
        }
    }

    @Override
    public synchronized void finishUpgrade(String sn) {
        DHDevice device = load().devices.get(sn);
        if (device != null) {
            device.setCanBeUpgrade(false);
            // Finishing an upgrade also marks the device online.
            device.setStatus("online");
            save();
        }
    }

    // ---- text fields DHDevice has no member for

    @Override
    public synchronized void saveDeviceDetail(String sn, String location, String alias, String tags, String token, String username) {
        // All five keys are put, so a null argument stores a null value under its key instead of
        // removing it, as putField would.
        Map<String, String> f = fields(sn);
        f.put("location", location);
        f.put("alias", alias);
        f.put("tags", tags);
        f.put("token", token);
        f.put("username", username);
        save();
    }

    @Override
    public synchronized void saveDeviceInfo(String sn, String location, String alias, String group) {
        Map<String, String> f = fields(sn);
        f.put("location", location);
        f.put("alias", alias);
        // The group text lives only in the fields map and does not touch the group lites.
        f.put("group", group);
        save();
    }

    @Override
    public void updateDeviceGroupName(String sn, String group) {
        putField(sn, "group", group);
    }

    @Override
    public void updateDeviceAttribute(String sn, String attribute) {
        putField(sn, "attribute", attribute);
    }

    @Override
    public void updateDeviceTag(String sn, String tag) {
        putField(sn, "tags", tag);
    }

    @Override
    public void updateDeviceProperty(String sn, String property) {
        putField(sn, "property", property);
    }

    @Override
    public void updateDeviceField(String sn, String deviceField) {
        putField(sn, "field", deviceField);
    }

    @Override
    public void deleteDeviceField(String sn) {
        // Passing null makes putField remove the key.
        putField(sn, "field", null);
    }

    @Override
    public void updateDeviceRoom(String sn, String room) {
        putField(sn, "room", room);
    }

    @Override
    public void updateDeviceOwner(String sn, String owner) {
        putField(sn, "owner", owner);
    }

    @Override
    public void updateDeviceRemark(String sn, String remark) {
        putField(sn, "remark", remark);
    }

    @Override
    public void updateDeviceSetting(String sn, String setting) {
        putField(sn, "setting", setting);
    }

    @Override
    public void updateDeviceLocation(String sn, String location) {
        putField(sn, "location", location);
    }

    @Override
    public void updateDeviceInfo(String sn, String devicInfo) {
        putField(sn, "info", devicInfo);
    }

    @Override
    public void updateDeviceConfig(String sn, String config) {
        putField(sn, "config", config);
    }

    @Override
    public void saveEncodedPassword(String sn, String encodedPassword) {
        putField(sn, "encodedPassword", encodedPassword);
    }

    @Override
    public void updateDeviceExtra(String id, String deviceField) {
        putField(id, "extra", deviceField);
    }

    @Override
    public void deleteDeviceExtra(String sn) {
        putField(sn, "extra", null);
    }

    @Override
    public synchronized DHDeviceExtra getDeviceExtra(String sn) {
        Map<String, String> f = load().fields.get(sn);
        // Only the presence of the "extra" key is checked, and the returned object is new and
        // empty.
        return f != null && f.containsKey("extra") ? new DHDeviceExtra() : null;
    }

    @Override
    public synchronized List<DHDeviceExtra> getDeviceExtras() {
        List<DHDeviceExtra> list = new ArrayList<>();
        // One new DHDeviceExtra is added for each device with an extra; the list carries no device
        // ids.
        for (Map<String, String> f : load().fields.values()) {
            if (f.containsKey("extra")) {
                list.add(new DHDeviceExtra());
            }
        }
        return list;
    }

    // ---- device lites

    @Override
    public synchronized void saveDeviceLite(DHDeviceLite deviceLite) {
        if (deviceLite != null) {
            // The lite itself is kept, not a copy, so later changes by the caller show up in the
            // store and reach the file on the next save.
            load().deviceLites.put(deviceLite.getDeviceId(), deviceLite);
            save();
        }
    }

    @Override
    public void updateDeviceLite(DHDeviceLite deviceLite) {
        saveDeviceLite(deviceLite);
    }

    @Override
    public void insertDeviceLite(DHDeviceLite deviceLite) {
        saveDeviceLite(deviceLite);
    }

    @Override
    public synchronized DHDeviceLite getDeviceLite(String sn) {
        // Returns the held lite, so edits to it by a caller are saved by the next save.
        return sn == null ? null : load().deviceLites.get(sn);
    }

    @Override
    public synchronized void deleteDeviceLite(String sn) {
        load().deviceLites.remove(sn);
        save();
    }

    @Override
    public synchronized BaseDeviceLite getDeviceBase(long deviceId, String sn) {
        DHDeviceLite lite = getDeviceLite(sn);
        // The lite is returned only when its bind id equals the number given as deviceId.
        return lite != null && lite.getBindId() == deviceId ? lite : null;
    }

    @Override
    public void saveDeviceList(List<BaseDeviceLite> listDevice) {
        // A device list with no group goes under the default group and replaces that group's whole
        // list.
        saveDevicesOfGroup(DeviceDataModuleHelper.DEFAULT_GROUP_ID, listDevice);
    }

    @Override
    public synchronized void removeChannelFromDeviceLite(String sn, String channelId) {
        DHDeviceLite lite = getDeviceLite(sn);
        if (lite != null) {
            // The held lite's channel list is edited in place. A null channelId removes nothing,
            // but the file is still written.
            Iterator<DHChannelLite> it = lite.getChannelLites().iterator();
            while (it.hasNext()) {
                if (channelId != null && channelId.equals(it.next().getChannelId())) {
                    it.remove();
                }
            }
            save();
        }
    }

    @Override
    public synchronized void removeAllChannelsFromDeviceLite(String sn) {
        DHDeviceLite lite = getDeviceLite(sn);
        if (lite != null) {
            // Clearing the held list empties the lite's channels in place; the channel store is
            // not touched.
            lite.getChannelLites().clear();
            save();
        }
    }

    @Override
    public synchronized void removeApFromDeviceLite(String sn, String apId) {
        DHDeviceLite lite = getDeviceLite(sn);
        if (lite != null) {
            Iterator<DHApLite> it = lite.getApLites().iterator();
            while (it.hasNext()) {
                if (apId != null && apId.equals(it.next().getApId())) {
                    it.remove();
                }
            }
            save();
        }
    }

    @Override
    public synchronized void removeAllApsFromDeviceLite(String sn) {
        DHDeviceLite lite = getDeviceLite(sn);
        if (lite != null) {
            lite.getApLites().clear();
            save();
        }
    }

    // ---- the lites each group holds

    @Override
    public synchronized List<BaseDeviceLite> getDeviceBasesOfGroup(long groupId) {
        List<BaseDeviceLite> list = new ArrayList<>();
        // The long group id is boxed to Long, which matches the map's keys.
        List<DHGroupDeviceLite> lites = load().groupLites.get(groupId);
        if (lites != null) {
            // The list is new, but its items are the held group lites.
            list.addAll(lites);
        }
        return list;
    }

    @Override
    public synchronized BaseDeviceLite getGroupDeviceLite(long groupId, String sn) {
        return findGroupLite(groupId, sn);
    }

    @Override
    public synchronized void saveDevicesOfGroup(long groupId, List<BaseDeviceLite> listDevice) {
        // Fresh lites are built from the given devices, with ids joined by
        // DeviceDataModuleHelper.joinWithComma. They replace the group's whole list, and no group
        // name is set on them.
        List<DHGroupDeviceLite> lites = new ArrayList<>();
        for (BaseDeviceLite device : listDevice) {
            DHGroupDeviceLite lite = new DHGroupDeviceLite();
            lite.setGroupId(groupId);
            lite.setDeviceId(device.getDeviceId());
            lite.setProductId(device.getProductId());
            lite.setChannelIds(DeviceDataModuleHelper.joinWithComma(device.getChannelIdList()));
            lite.setApIds(DeviceDataModuleHelper.joinWithComma(device.getApIdList()));
            lites.add(lite);
        }
        load().groupLites.put(groupId, lites);
        save();
    }

    @Override
    public synchronized void deleteGroupDevice(long groupId, String sn) {
        List<DHGroupDeviceLite> lites = load().groupLites.get(groupId);
        if (lites != null) {
            // When sn is not in the group, findGroupLite gives null and remove(null) removes
            // nothing; the file is still written.
            lites.remove(findGroupLite(groupId, sn));
            save();
        }
    }

    @Override
    public void removeGroupMember(long groupID, String sn) {
        deleteGroupDevice(groupID, sn);
    }

    @Override
    public synchronized void addGroupDeviceIds(long groupId, String sn, List<String> channelIds, List<String> apIds) {
        // An unknown device is first added to the group with no ids, so the union below starts
        // from nothing.
        DHGroupDeviceLite lite = findGroupLite(groupId, sn);
        if (lite == null) {
            lite = new DHGroupDeviceLite();
            lite.setGroupId(groupId);
            lite.setDeviceId(sn);
            groupLites(groupId).add(lite);
        }
        // New ids are appended after the existing ones, skipping ones already there. Example:
        // existing [1, 2] plus [2, 3] gives [1, 2, 3].
        lite.setChannelIds(DeviceDataModuleHelper.joinWithComma(union(lite.getChannelIdList(), channelIds)));
        lite.setApIds(DeviceDataModuleHelper.joinWithComma(union(lite.getApIdList(), apIds)));
        save();
    }

    @Override
    public synchronized void updateGroupDeviceIds(long groupId, String sn, List<String> channelIds, List<String> apIds) {
        DHGroupDeviceLite lite = findGroupLite(groupId, sn);
        if (lite != null) {
            // Unlike add, this replaces both id lists, and it does nothing when the device is not
            // in the group.
            lite.setChannelIds(DeviceDataModuleHelper.joinWithComma(channelIds));
            lite.setApIds(DeviceDataModuleHelper.joinWithComma(apIds));
            save();
        }
    }

    @Override
    public synchronized void removeChannelFromGroupLites(String sn, String channelId) {
        // Every group holding the device is edited, not just one group.
        for (List<DHGroupDeviceLite> lites : load().groupLites.values()) {
            for (DHGroupDeviceLite lite : lites) {
                if (lite.getDeviceId().equals(sn)) {
                    List<String> ids = lite.getChannelIdList();
                    // List.remove(Object) drops only the first equal id, and the comma string is
                    // then rebuilt from the list.
                    ids.remove(channelId);
                    lite.setChannelIds(DeviceDataModuleHelper.joinWithComma(ids));
                }
            }
        }
        save();
    }

    @Override
    public synchronized void removeAllChannelsFromGroupLites(String sn) {
        for (List<DHGroupDeviceLite> lites : load().groupLites.values()) {
            for (DHGroupDeviceLite lite : lites) {
                if (lite.getDeviceId().equals(sn)) {
                    // An empty string stands for no channel ids.
                    lite.setChannelIds("");
                }
            }
        }
        save();
    }

    @Override
    public synchronized void removeApFromGroupLites(String sn, String apId) {
        for (List<DHGroupDeviceLite> lites : load().groupLites.values()) {
            for (DHGroupDeviceLite lite : lites) {
                if (lite.getDeviceId().equals(sn)) {
                    List<String> ids = lite.getApIdList();
                    ids.remove(apId);
                    lite.setApIds(DeviceDataModuleHelper.joinWithComma(ids));
                }
            }
        }
        save();
    }

    @Override
    public synchronized void removeAllApsFromGroupLites(String sn) {
        for (List<DHGroupDeviceLite> lites : load().groupLites.values()) {
            for (DHGroupDeviceLite lite : lites) {
                if (lite.getDeviceId().equals(sn)) {
                    lite.setApIds("");
                }
            }
        }
        save();
    }

    @Override
    public synchronized void deleteDevicesOfGroup(long groupId) {
        // Only the group lites go; showed lites and sorts of the group stay, unlike deleteGroup.
        load().groupLites.remove(groupId);
        save();
    }

    @Override
    public synchronized void deleteDeviceLitesOfGroups(List<Long> groupIds) {
        for (Long groupId : groupIds) {
            // Boxed Long ids from the list match the map's Long keys directly.
            load().groupLites.remove(groupId);
        }
        save();
    }

    /**
     * Adds the listed devices to the group (taking its name) and takes the removed ones out.
     */
    @Override
    public synchronized void updateGroupMembers(long groupID, String groupName, List<String> listAddSN, List<String> listRemoveSN) {
        if (listAddSN != null) {
            for (String sn : listAddSN) {
                // Existing members keep their ids and only take the new group name. New members
                // start with no channel or ap ids.
                DHGroupDeviceLite lite = findGroupLite(groupID, sn);
                if (lite == null) {
                    lite = new DHGroupDeviceLite();
                    lite.setGroupId(groupID);
                    lite.setDeviceId(sn);
                    groupLites(groupID).add(lite);
                }
                lite.setGroupName(groupName);
            }
        }
        if (listRemoveSN != null) {
            for (String sn : listRemoveSN) {
                // groupLites adds an empty list for a group that has none before the removal.
                groupLites(groupID).remove(findGroupLite(groupID, sn));
            }
        }
        save();
    }

    @Override
    public void syncGroupMembers(long groupID, String groupName, List<String> listAddSN, List<String> listRemoveSN) {
        updateGroupMembers(groupID, groupName, listAddSN, listRemoveSN);
    }

    @Override
    public void replaceGroupMembers(long groupID, String groupName, List<String> listAddSN, List<String> listRemoveSN) {
        updateGroupMembers(groupID, groupName, listAddSN, listRemoveSN);
    }

    @Override
    public void updateGroupMemberList(long groupID, String groupName, List<String> listAdd, List<String> listRemove) {
        updateGroupMembers(groupID, groupName, listAdd, listRemove);
    }

    @Override
    public synchronized void deleteGroup(long groupID) {
        // Group and showed lites are removed without a save of their own. The file is written by
        // deleteSortsOfGroup, which always saves, so that one write covers all three removals.
        load().groupLites.remove(groupID);
        load().showed.remove(groupID);
        deleteSortsOfGroup(groupID);
    }

    @Override
    public synchronized void deleteGroups(List<Long> listGroupIds) {
        for (Long groupId : listGroupIds) {
            // Each group is deleted with its own file write.
            deleteGroup(groupId);
        }
    }

    // ---- showed (paged) lites

    @Override
    public synchronized List<BaseDeviceLite> getDeviceBaseList(long groupID) {
        List<BaseDeviceLite> list = new ArrayList<>();
        // Returns the held showed lites in a new list, empty for an unknown group.
        List<DHShowedDevice> lites = load().showed.get(groupID);
        if (lites != null) {
            list.addAll(lites);
        }
        return list;
    }

    @Override
    public synchronized void saveShowedDevice(DHShowedDevice device) {
        List<DHShowedDevice> lites = showed(device.getGroupId());
        // A showed lite with the same group and device id is replaced at its position, keeping the
        // order; otherwise the new one is appended. The caller's object is stored, not a copy.
        DHShowedDevice old = findShowed(device.getGroupId(), device.getDeviceId());
        if (old != null) {
            lites.set(lites.indexOf(old), device);
        } else {
            lites.add(device);
        }
        save();
    }

    @Override
    public synchronized void saveShowedDevices(List<BaseDeviceLite> showedDevices) {
        for (BaseDeviceLite lite : showedDevices) {
            // Items of other BaseDeviceLite types are skipped.
            if (lite instanceof DHShowedDevice) {
                saveShowedDevice((DHShowedDevice) lite);
            }
        }
    }

    @Override
    public synchronized void addShowedDeviceIds(long groupId, String sn, List<String> channelIds, List<String> apIds) {
        DHShowedDevice lite = findShowed(groupId, sn);
        if (lite == null) {
            lite = new DHShowedDevice();
            lite.setGroupId(groupId);
            lite.setDeviceId(sn);
            showed(groupId).add(lite);
        }
        // The union keeps existing ids first and skips duplicates. setIds then keeps the lists and
        // the comma strings in step.
        setIds(lite, union(lite.getChannelIdList(), channelIds), union(lite.getApIdList(), apIds));
        save();
    }

    @Override
    public synchronized void updateShowedDeviceIds(long groupId, String sn, List<String> channelIds, List<String> apIds) {
        DHShowedDevice lite = findShowed(groupId, sn);
        if (lite != null) {
            // The given lists are copied so that later changes by the caller do not alter the held
            // lite. A null list throws NullPointerException.
            setIds(lite, new ArrayList<>(channelIds), new ArrayList<>(apIds));
            save();
        }
    }

    @Override
    public synchronized void deleteShowedDevices(long groupId) {
        load().showed.remove(groupId);
        save();
    }

    @Override
    public synchronized void deleteShowedDevicesOfGroups(List<Long> groupIds) {
        for (Long groupId : groupIds) {
            load().showed.remove(groupId);
        }
        save();
    }

    // ---- sorts

    @Override
    public synchronized void clearSorts() {
        // Clears sort rows of every group.
        load().sorts.clear();
        save();
    }

    @Override
    public synchronized List<DHDeviceSort> getDeviceSorts(long groupID) {
        List<DHDeviceSort> list = new ArrayList<>();
        for (DHDeviceSort sort : load().sorts) {
            // Sort rows are one flat list filtered by group id, and the returned rows are the held
            // objects.
            if (sort.getGroupId() == groupID) {
                list.add(sort);
            }
        }
        return list;
    }

    @Override
    public synchronized DHDeviceSort getDeviceSort(long groupID, String sn) {
        for (DHDeviceSort sort : load().sorts) {
            // The first row matching both the group and the device wins.
            if (sort.getGroupId() == groupID && sort.getDeviceId() != null && sort.getDeviceId().equals(sn)) {
                return sort;
            }
        }
        return null;
    }

    @Override
    public synchronized void saveDeviceSort(DHDeviceSort sort, long groupID) {
        // The group id is set first so the row carries the group it is filed under. The old row
        // for the same group and device is removed before the new one is appended, and
        // remove(null) is a no-op when there was none.
        sort.setGroupId(groupID);
        load().sorts.remove(getDeviceSort(groupID, sort.getDeviceId()));
        load().sorts.add(sort);
        save();
    }

    @Override
    public synchronized void saveDeviceSorts(List<DHDeviceSort> sorts) {
        for (DHDeviceSort sort : sorts) {
            // Each row is filed under its own group id, with one save per row.
            saveDeviceSort(sort, sort.getGroupId());
        }
    }

    @Override
    public synchronized void deleteSortsOfDevice(String sn) {
        // Removes the device's rows from every group.
        Iterator<DHDeviceSort> it = load().sorts.iterator();
        while (it.hasNext()) {
            String id = it.next().getDeviceId();
            if (id != null && id.equals(sn)) {
                it.remove();
            }
        }
        save();
    }

    @Override
    public synchronized void deleteSortsOfGroup(long groupID) {
        Iterator<DHDeviceSort> it = load().sorts.iterator();
        while (it.hasNext()) {
            // The file is written even when no row matched.
            if (it.next().getGroupId() == groupID) {
                it.remove();
            }
        }
        save();
    }

    @Override
    public synchronized void deleteSortsOfGroups(List<Long> groupIds) {
        for (Long groupId : groupIds) {
            deleteSortsOfGroup(groupId);
        }
    }

    /**
     * Drops what is held in memory; the next call reads the file again.
     */
    @Override
    public synchronized void release() {
        data = null;
    }

    private static boolean contains(String text, String key) {
        // The key must already be lowercased. An empty key matches any non-null text.
        return text != null && text.toLowerCase().contains(key);
    }

    private static List<String> union(List<String> ids, List<String> more) {
        // Builds a new list, so neither argument is changed; duplicates already inside ids are
        // kept.
        List<String> all = ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
        if (more != null) {
            for (String id : more) {
                if (!all.contains(id)) {
                    all.add(id);
                }
            }
        }
        return all;
    }

    private static void setIds(DHShowedDevice lite, List<String> channelIds, List<String> apIds) {
        // Both the list fields and the comma strings are set so the two forms agree.
        lite.setChannelIdList(channelIds);
        lite.setApIdList(apIds);
        lite.setChannelIds(DeviceDataModuleHelper.joinWithComma(channelIds));
        lite.setApIds(DeviceDataModuleHelper.joinWithComma(apIds));
    }

    private List<DHGroupDeviceLite> groupLites(long groupId) {
        // An empty list is created and registered on first use, so callers can add to the result
        // directly.
        List<DHGroupDeviceLite> lites = load().groupLites.get(groupId);
        if (lites == null) {
            lites = new ArrayList<>();
            load().groupLites.put(groupId, lites);
        }
        return lites;
    }

    private DHGroupDeviceLite findGroupLite(long groupId, String sn) {
        List<DHGroupDeviceLite> lites = load().groupLites.get(groupId);
        if (lites != null) {
            for (DHGroupDeviceLite lite : lites) {
                // The first lite with an equal device id wins; lites with a null id never match.
                if (lite.getDeviceId() != null && lite.getDeviceId().equals(sn)) {
                    return lite;
                }
            }
        }
        return null;
    }

    private List<DHShowedDevice> showed(long groupId) {
        List<DHShowedDevice> lites = load().showed.get(groupId);
        if (lites == null) {
            lites = new ArrayList<>();
            load().showed.put(groupId, lites);
        }
        return lites;
    }

    private DHShowedDevice findShowed(long groupId, String sn) {
        List<DHShowedDevice> lites = load().showed.get(groupId);
        if (lites != null) {
            for (DHShowedDevice lite : lites) {
                if (lite.getDeviceId() != null && lite.getDeviceId().equals(sn)) {
                    return lite;
                }
            }
        }
        return null;
    }

    private Map<String, String> fields(String sn) {
        // The map is registered in Data before values are put, so the values land in what save
        // writes.
        LinkedHashMap<String, String> f = load().fields.get(sn);
        if (f == null) {
            f = new LinkedHashMap<>();
            load().fields.put(sn, f);
        }
        return f;
    }

    private synchronized void putField(String sn, String key, String value) {
        // Null removes the key, so a cleared field leaves no entry; any other value replaces the
        // old one.
        if (value == null) {
            fields(sn).remove(key);
        } else {
            fields(sn).put(key, value);
        }
        save();
    }

    private Data load() {
        if (data == null) {
            // Gson restores the Long map keys, which JSON writes as strings, from the declared
            // field types of Data.
            data = file.read(new TypeToken<Data>() {
            }.getType());
            if (data == null) {
                data = new Data();
            }
        }
        return data;
    }

    private void save() {
        // Each save writes the whole Data object, so a change to one field rewrites the full file.
        file.write(load());
    }
}
