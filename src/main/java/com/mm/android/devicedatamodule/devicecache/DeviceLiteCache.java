/*
 * Keeps one shared map from group id to a list of BaseDeviceLite entries. Lookups and removals
 * match device ids ignoring case and skip null entries, while putDevices merges by exact device
 * id. The lists are stored by reference, so changes made by addDevice or putDevices land in the
 * same list objects that callers get from getDevices.
 */
package com.mm.android.devicedatamodule.devicecache;

import com.mm.android.devicedatamodule.cache.BaseCache;
import com.mm.android.mobilecommon.entity.device.BaseDeviceLite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceLiteCache extends BaseCache<Long,List<BaseDeviceLite>> {
    private static volatile DeviceLiteCache instance;

    private DeviceLiteCache() {
    }

    public static DeviceLiteCache getInstance() {
        if (instance == null) {
            synchronized (DeviceLiteCache.class) {
                if (instance == null) {
                    instance = new DeviceLiteCache();
                }
            }
        }
        return instance;
    }

    /**
     * Adds to the front of an existing list with no duplicate check. For a new group, it wraps the
     * device in a list that putDevices stores as is.
     */
    public void addDevice(long groupId, BaseDeviceLite dhDevice) {
        List<BaseDeviceLite> deviceLites=getDevices(groupId);
        if(deviceLites!=null){
            deviceLites.add(0,dhDevice);
        }else {
            deviceLites=new ArrayList<>();
            deviceLites.add(dhDevice);
            putDevices(groupId,deviceLites);
        }
    }

    public void removeGroups(List<Long> groupIds) {
        if(groupIds==null){
            return;
        }
        for (Long groupId:
                groupIds) {
            remove(groupId);
        }
    }

    /**
     * Scans the whole list and keeps the last case-insensitive match, so only one entry is removed
     * even if several share the id. A null id removes nothing.
     */
    public void removeDevice(long groupId, String deviceSn) {
        List<BaseDeviceLite> devices=getDevices(groupId);
        BaseDeviceLite removeDevice=null;
        if(devices !=null){
            for (BaseDeviceLite device:
                    devices) {
                if(device !=null&&deviceSn!=null&&deviceSn.equalsIgnoreCase(device.getDeviceId())){
                    removeDevice=device;
                }
            }
            if(removeDevice!=null){
                devices.remove(removeDevice);
            }
        }
    }

    /**
     * Walks the ConcurrentHashMap's entries, whose iterator does not throw on concurrent changes,
     * and removes the device from every group.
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
     * Returns the first entry whose id matches ignoring case. A null devSn never matches, so the
     * result is then null.
     */
    public BaseDeviceLite getDevice(long groupId, String devSn) {
        List<BaseDeviceLite> devices=getDevices(groupId);
        if(devices !=null){
            for (BaseDeviceLite dhDevice:
                    devices) {
                if(dhDevice ==null){
                    continue;
                }
                if(dhDevice.getDeviceId()!=null&& dhDevice.getDeviceId().equalsIgnoreCase(devSn)){
                    return dhDevice;
                }
            }
        }

        return null;
    }

    public List<BaseDeviceLite> getDevices(long groupId) {
        return map.get(groupId);
    }

    public boolean containsDevice(long groupId,String devSn) {

        List<BaseDeviceLite> devices=getDevices(groupId);
        if(devices !=null){
            for (BaseDeviceLite dhDevice:
                    devices) {
                if(dhDevice ==null){
                    continue;
                }
                if(devSn!=null&&devSn.equalsIgnoreCase(dhDevice.getDeviceId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For a known group, the cached list is rebuilt in place. Existing devices are keyed by id
     * first; incoming ones then overwrite matching ids at their old position, and new ids go last.
     * Example: cached [A, B] and incoming [B', C] give [A, B', C]. For a new group, the caller's
     * list itself is stored, so later changes to it appear in the cache.
     */
    public void putDevices(Long groupId,List<BaseDeviceLite> deviceLites) {
        if(map.containsKey(groupId)){
            List<BaseDeviceLite> deviceList=map.get(groupId);
            LinkedHashMap<String,BaseDeviceLite> deviceMap=new LinkedHashMap<>();
            for (BaseDeviceLite device :
                    deviceList) {
                if(device==null){
                    continue;
                }
                deviceMap.put(device.getDeviceId(),device);
            }

            for (BaseDeviceLite deviceLite :
                    deviceLites) {
                if(deviceLite==null){
                    continue;
                }
                deviceMap.put(deviceLite.getDeviceId(),deviceLite);
            }
            deviceList.clear();
            deviceList.addAll(deviceMap.values());
        }else {
            map.put(groupId, deviceLites);
        }
    }
}
