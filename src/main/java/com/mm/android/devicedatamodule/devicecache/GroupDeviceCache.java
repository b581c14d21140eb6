/*
 * Keeps, per group id, a list of group-device entries with each new entry at the front. Each entry
 * holds one device id plus its channel ids and AP ids as joined strings. addOrMergeDevice creates
 * an entry or appends ids to an existing one. updateDevice replaces those strings and drops the
 * entry when both lists are empty. The removal methods strip entries by device id, ignoring case.
 */
package com.mm.android.devicedatamodule.devicecache;

import com.mm.android.devicedatamodule.cache.BaseCache;
import com.mm.android.devicedatamodule.helper.DeviceDataModuleHelper;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHGroupDeviceLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupDeviceCache extends BaseCache<Long, List<BaseDeviceLite>> {
    private static volatile GroupDeviceCache instance;

    private GroupDeviceCache() {
    }

    public static GroupDeviceCache getInstance() {
        if (instance == null) {
            synchronized (GroupDeviceCache.class) {
                if (instance == null) {
                    instance = new GroupDeviceCache();
                }
            }
        }
        return instance;
    }

    /**
     * For a known device, casts it to DHGroupDeviceLite and appends the new ids to the lists from
     * getChannelIdList and getApIdList. It sorts the channel ids only, stores both back through
     * joinWithComma, and keeps any duplicates. For an unknown device, it builds a new entry and
     * puts it first in the group.
     */
    public void addOrMergeDevice(long groupId, String deviceSn, List<String> channelIds, List<String> apIds) {
        BaseDeviceLite dhDevice = findDevice(groupId, deviceSn);
        if (dhDevice == null) {
            DHGroupDeviceLite groupDevice = new DHGroupDeviceLite();
            groupDevice.setGroupId(groupId);
            groupDevice.setDeviceId(deviceSn);
            groupDevice.setChannelIds(DeviceDataModuleHelper.joinWithComma(channelIds));
            groupDevice.setApIds(DeviceDataModuleHelper.joinWithComma(apIds));
            addDevice(groupId, groupDevice);
            return;
        }

        // channels
        List<String> orignalChannels = dhDevice.getChannelIdList();
        orignalChannels.addAll(channelIds);
        // Sorts in string order, so ids "2", "10" and "3" become "10", "2", "3".
        Collections.sort(orignalChannels);
        DHGroupDeviceLite gd = (DHGroupDeviceLite) dhDevice;
        gd.setChannelIds(DeviceDataModuleHelper.joinWithComma(orignalChannels));


        // aps
        List<String> originalApIds = dhDevice.getApIdList();
        originalApIds.addAll(apIds);
        gd.setApIds(DeviceDataModuleHelper.joinWithComma(originalApIds));
        originalApIds.addAll(apIds);
    }


    public void removeGroups(List<Long> groupIds) {
        if (groupIds == null) {
            return;
        }
        for (Long id : groupIds) {
            remove(id);
        }
    }

    /**
     * Removes only the first case-insensitive match; a null devSn or an unknown group does
     * nothing.
     */
    public void removeDevice(long groupId, String devSn) {
        List<BaseDeviceLite> devices = getDevices(groupId);
        BaseDeviceLite removedDevice = null;
        if (devices != null) {
            for (BaseDeviceLite device :
                    devices) {
                if (device != null && devSn != null && devSn.equalsIgnoreCase(device.getDeviceId())) {
                    removedDevice = device;
                    break;
                }
            }
            if (removedDevice != null) {
                devices.remove(removedDevice);
            }
        }
    }

    /**
     * Applies removeDevice to every group over a ConcurrentHashMap iterator that allows concurrent
     * changes.
     */
    public void removeDeviceFromAll(String devSn) {
        Set<Map.Entry<Long, List<BaseDeviceLite>>> entries = map.entrySet();
        if (entries != null) {
            for (Map.Entry<Long, List<BaseDeviceLite>> entry :
                    entries) {
                if (entry == null) {
                    continue;
                }
                removeDevice(entry.getKey(), devSn);
            }
        }
    }

    /**
     * Does nothing if the device is not found. A non-empty channel or AP list replaces the stored
     * string; if both lists are empty, the entry is removed instead. Both lists must be non-null.
     */
    public void updateDevice(long groupId, String devSn, List<String> channelIds, List<String> apIds) {
        BaseDeviceLite originDevice = getDevice(groupId, devSn);
        if (originDevice == null) {
            return;
        }
        // 更新通道、ap
        if (channelIds.isEmpty() == false) {
            String channels = DeviceDataModuleHelper.joinWithComma(channelIds);
            ((DHGroupDeviceLite) originDevice).setChannelIds(channels);
        }
        if (apIds.isEmpty() == false) {
            String aps = DeviceDataModuleHelper.joinWithComma(apIds);
            ((DHGroupDeviceLite) originDevice).setApIds(aps);
        }
        if (apIds.isEmpty() && channelIds.isEmpty()) {
            // 删除设备
            removeDevice(groupId, devSn);
        }


    }

    /**
     * Gives the same result as findDevice: the first entry whose id matches ignoring case, or
     * null.
     */
    public BaseDeviceLite getDevice(long groupId, String deviceSn) {
        List<BaseDeviceLite> devices = getDevices(groupId);
        if (devices != null) {
            for (BaseDeviceLite device :
                    devices) {
                if (device == null) {
                    continue;
                }

                if (deviceSn != null && deviceSn.equalsIgnoreCase(device.getDeviceId())) {
                    return device;
                }
            }
        }


        return null;
    }

    public BaseDeviceLite findDevice(long groupId, String devSn) {
        List<BaseDeviceLite> devices = getDevices(groupId);
        if (devices != null) {
            for (BaseDeviceLite device :
                    devices) {
                if (device == null) {
                    continue;
                }
                if (device.getDeviceId() != null && device.getDeviceId().equalsIgnoreCase(devSn)) {
                    return device;
                }
            }
        }


        return null;
    }

    public List<BaseDeviceLite> getDevices(long groupId) {
        return map.get(groupId);
    }

    /**
     * Registers a group's list before the first insert and puts each device at index 0, so the
     * newest entry comes first; there is no duplicate check.
     */
    public void addDevice(long groupId, BaseDeviceLite DHDevice) {
        List<BaseDeviceLite> devices = getDevices(groupId);
        if (devices == null) {
            devices = new ArrayList<>();
            put(groupId, devices);
        }

        devices.add(0, DHDevice);
    }
}
