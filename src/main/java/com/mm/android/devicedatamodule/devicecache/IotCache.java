/*
 * Keeps one shared map from group id to a list of DHIot entries. Removal and lookup match device
 * ids ignoring case, in some methods together with a product id. removeDeviceFromAll,
 * removeIotFromAll, getIotByDevice and getIotByProduct repeat the per-group call across every
 * group. putIots, and addIot when given a non-null item, rebuild an existing group's list keyed by
 * exact device id. Entries with the same device id but different product ids therefore end up as
 * one. addFirstIot and insertIot both finish through putIots.
 */
package com.mm.android.devicedatamodule.devicecache;

import android.text.TextUtils;

import com.mm.android.devicedatamodule.cache.BaseCache;
import com.mm.android.mobilecommon.entity.device.DHIot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IotCache extends BaseCache<Long, List<DHIot>> {
    private static volatile IotCache instance;

    private IotCache() {
    }

    public static IotCache getInstance() {
        if (instance == null) {
            synchronized (IotCache.class) {
                if (instance == null) {
                    instance = new IotCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty id is ignored. Removes every entry in the group with this device id,
     * whatever its product, using the iterator so the list can shrink while it is walked.
     */
    public void removeDevice(long groupId, String deviceSn) {
        if(TextUtils.isEmpty(deviceSn))
            return;
        List<DHIot> devices = getIotList(groupId);
        if (devices != null) {
            Iterator<DHIot> iterator = devices.iterator();
            while(iterator.hasNext()){
                DHIot device = iterator.next();
                if (device != null && deviceSn.equalsIgnoreCase(device.getDeviceId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Needs both the device id, ignoring case, and the product id to match. Keeps the last match
     * and removes just that one. productId is only read after a device id match, so a null
     * productId throws NullPointerException only then.
     */
    public void removeIot(long groupId, String deviceSn, String productId) {
        List<DHIot> devices = getIotList(groupId);
        DHIot removedDevice = null;
        if (devices != null) {
            for (DHIot device : devices) {
                if (device != null && deviceSn != null && deviceSn.equalsIgnoreCase(device.getDeviceId()) && productId.equalsIgnoreCase(device.getProductId())) {
                    removedDevice = device;
                }
            }
            if (removedDevice != null) {
                devices.remove(removedDevice);
            }
        }
    }

    public void removeDeviceFromAll(String devSn) {
        Set<Map.Entry<Long, List<DHIot>>> entries = map.entrySet();
        if (entries != null) {
            for (Map.Entry<Long, List<DHIot>> entry :
                    entries) {
                if (entry == null) {
                    continue;
                }
                removeDevice(entry.getKey(), devSn);
            }
        }
    }

    public void removeIotFromAll(String deviceSn, String productId) {
        Set<Map.Entry<Long, List<DHIot>>> entries = map.entrySet();
        if (entries != null) {
            for (Map.Entry<Long, List<DHIot>> entry :
                    entries) {
                if (entry == null) {
                    continue;
                }
                removeIot(entry.getKey(), deviceSn, productId);
            }
        }
    }


    /**
     * Returns the same stored list as getIotList.
     */
    public List<DHIot> getIots(long groupId) {
        return map.get(groupId);
    }

    /**
     * Returns the first entry whose device id matches ignoring case, whatever its product id.
     */
    public DHIot getIot(long groupId, String deviceSn) {
        List<DHIot> iots = getIotList(groupId);
        if (iots != null) {
            for (DHIot iot : iots) {
                if (iot == null) {
                    continue;
                }

                if (deviceSn != null && deviceSn.equalsIgnoreCase(iot.getDeviceId())) {
                    return iot;
                }
            }
        }
        return null;
    }

    public DHIot findIot(long groupId, String deviceSn, String productId) {
        List<DHIot> iots = getIotList(groupId);
        if (iots != null) {
            for (DHIot iot : iots) {
                if (iot == null) {
                    continue;
                }
                if (deviceSn != null && deviceSn.equalsIgnoreCase(iot.getDeviceId()) && productId.equalsIgnoreCase(iot.getProductId())) {
                    return iot;
                }
            }
        }


        return null;
    }

    /**
     * Visits groups in ConcurrentHashMap iteration order, which is unspecified. When the device
     * sits in several groups, any of them may supply the result; the result is null if none does.
     */
    public DHIot getIotByDevice(String iotId) {
        DHIot iot = null;
        Set<Map.Entry<Long, List<DHIot>>> entries = map.entrySet();
        if (entries != null) {
            for (Map.Entry<Long, List<DHIot>> entry :
                    entries) {
                if (entry == null) {
                    continue;
                }
                iot = getIot(entry.getKey(), iotId);
                if (iot != null) {
                    break;
                }
            }
        }
        return iot;

    }

    /**
     * Works like getIotByDevice, but through findIot, so the product id must match as well.
     */
    public DHIot getIotByProduct(String iotId, String prodcutId) {
        DHIot iot = null;
        Set<Map.Entry<Long, List<DHIot>>> entries = map.entrySet();
        if (entries != null) {
            for (Map.Entry<Long, List<DHIot>> entry :
                    entries) {
                if (entry == null) {
                    continue;
                }
                iot = findIot(entry.getKey(), iotId, prodcutId);
                if (iot != null) {
                    break;
                }
            }
        }
        return iot;
    }
    public List<DHIot> getIotList(long groupId) {

        return map.get(groupId);
    }

    /**
     * For an existing group and a non-null iot, the list is rebuilt in place keyed by device id.
     * The new item replaces a same-id entry at its position or goes last; a null iot changes
     * nothing. For a new group, a fresh list holding iot, even when it is null, is stored.
     */
    public void addIot(Long groupId, DHIot iot){
        if (map.containsKey(groupId)) {
            List<DHIot> iots = map.get(groupId);
            LinkedHashMap<String, DHIot> iotMap = new LinkedHashMap<>();

            for (DHIot iotDevice: iots) {
                if (iotDevice == null) {
                    continue;
                }
                iotMap.put(iotDevice.getDeviceId(), iotDevice);
            }

            if (iot != null) {
                iotMap.put(iot.getDeviceId(), iot);
                iots.clear();
                Collection<DHIot> iotDevices = iotMap.values();
                iots.addAll(iotDevices);
                map.put(groupId,iots);
            }
        } else {
            List<DHIot> iots = new ArrayList<>();
            iots.add(iot);
            map.put(groupId, iots);
        }
    }

    /**
     * For an existing group, cached entries and then incoming ones are keyed by device id and
     * written back into the cached list. Example: cached [d1, d2] plus [d2', d3] gives [d1, d2',
     * d3]. For a new group, the caller's list itself is stored.
     */
    public void putIots(Long groupId,List<DHIot> iot) {
        if (map.containsKey(groupId)) {
            List<DHIot> iots = map.get(groupId);
            LinkedHashMap<String, DHIot> iotMap = new LinkedHashMap<>();

            for (DHIot iotDevice: iots) {
                if (iotDevice == null) {
                    continue;
                }
                iotMap.put(iotDevice.getDeviceId(), iotDevice);
            }

            for (DHIot dhiot: iot) {
                if (dhiot == null) {
                    continue;
                }
                iotMap.put(dhiot.getDeviceId(), dhiot);
            }

            iots.clear();
            Collection<DHIot> dhIots = iotMap.values();
            iots.addAll(dhIots);
            map.put(groupId,iots);
        } else {
            map.put(groupId, iot);
        }
    }
    /**
     * Inserts at index 0 of the cached list itself. putIots then de-duplicates that list against
     * itself by device id, keeping each id at its first position. For a new group, the fresh list
     * is stored as is.
     */
    public void addFirstIot(long groupId, DHIot DHIot) {
        List<DHIot> devices = getIotList(groupId);
        if (devices == null) {
            devices = new ArrayList<>();
        }
        devices.add(0,DHIot);
        putIots(groupId,devices);
    }

    /**
     * Inserts at the first index whose groupControlFlg is not "1", after the leading run of
     * flagged entries; for example, flags "1", "1", "0" give index 2. When the list is empty or
     * every entry is flagged, groupFollow stays 0 and the item goes first. The list then goes
     * through putIots, as in addFirstIot.
     */
    public void insertIot(long groupId, DHIot DHIot) {
        List<DHIot> devices = getIotList(groupId);
        if (devices == null) {
            devices = new ArrayList<>();
        }
        int groupFollow = 0;
        for (int i = 0; i < devices.size(); i++) {
            DHIot d = devices.get(i);
            if (!"1".equals(d.getGroupControlFlg())) {
                groupFollow = i;
                break;
            }
        }

        devices.add(groupFollow, DHIot);
        putIots(groupId,devices);
    }
}
