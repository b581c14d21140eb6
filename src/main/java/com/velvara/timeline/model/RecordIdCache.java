/*
 * Keeps one process-wide map from a device key to the string ids of records, backed by shared
 * preferences. setChannels (or loadCache) fills the map from preference lists stored under
 * "TIME_LINE_ID_INFO" plus each channel's device id, so it must run before lookups mean anything.
 * addRecordId and containsRecordId then work in memory, keyed by the record's device SN code.
 * saveCache writes lists back for keys that match a channel's device id. Ids are always compared
 * as the decimal string of RecordInfo.getId().
 */
package com.velvara.timeline.model;

import android.text.TextUtils;

import c.g.c.e.AppContext;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordIdCache {
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile RecordIdCache instance;
    public Map<String, List<String>> idsByDevice = new HashMap<>();
    public List<DHChannel> channels = new ArrayList<>();

    public static RecordIdCache getInstance() {
        if (instance == null) {
            synchronized (RecordIdCache.class) {
                if (instance == null) {
                    instance = new RecordIdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are ignored, and the list is put back only when an id was added, which is also
     * what registers a newly created list; example: id 42 is stored as "42".
     */
    public void addRecordId(RecordInfo recordInfo) {
        List<String> ids = idsByDevice.get(recordInfo.getDeviceSnCode());
        if (ids == null) {
            ids = new ArrayList<>();
        }
        if (!ids.contains(String.valueOf(recordInfo.getId()))) {
            ids.add(String.valueOf(recordInfo.getId()));
            idsByDevice.put(recordInfo.getDeviceSnCode(), ids);
        }
    }

    /**
     * Empties the matching list in place and keeps its key, so the device stays in the map with no
     * ids; keys are matched against getDeviceId.
     */
    public void clearDevice(DHDevice device) {
        if (idsByDevice == null || idsByDevice.size() == 0) {
            return;
        }
        Iterator iterator = idsByDevice.keySet().iterator();
        while (iterator.hasNext()) {
            String deviceId = (String) iterator.next();
            if (device.getDeviceId().equals(deviceId)) {
                List<String> values = idsByDevice.get(deviceId);
                values.clear();
                idsByDevice.put(deviceId, values);
            }
        }
    }

    public void loadCache(List<DHChannel> channels) {
        // Cleared first, so ids added since the last load and not saved are dropped; several
        // channels of one device overwrite the same key with the same stored list.
        idsByDevice.clear();
        if (channels == null || channels.size() == 0) {
            return;
        }
        for (DHChannel channel : channels) {
            List<String> ids = PreferenceHelper.getInstance(AppContext.get())
                    .getStringList("TIME_LINE_ID_INFO" + channel.getDeviceId());
            idsByDevice.put(channel.getDeviceId(), ids);
        }
    }

    public boolean containsRecordId(RecordInfo recordInfo) {
        boolean contains = false;
        if (idsByDevice == null || idsByDevice.size() == 0) {
            return contains;
        }
        List<String> ids = idsByDevice.get(recordInfo.getDeviceSnCode());
        if (ids == null || ids.size() == 0) {
            return contains;
        }
        for (String id : ids) {
            if (id.equals(String.valueOf(recordInfo.getId()))) {
                contains = true;
            }
        }
        return contains;
    }

    public void saveCache(List<DHChannel> channels) {
        // With an empty map, an empty list is stored for every channel, and the key loop below
        // then finds nothing to write.
        if (idsByDevice == null || idsByDevice.size() == 0) {
            for (DHChannel channel : channels) {
                List<String> ids = new ArrayList<>();
                PreferenceHelper.getInstance(AppContext.get())
                        .putStringList("TIME_LINE_ID_INFO" + channel.getDeviceId(), ids);
            }
        }
        Iterator iterator = idsByDevice.keySet().iterator();
        while (iterator.hasNext()) {
            String deviceId = (String) iterator.next();
            for (DHChannel channel : channels) {
                if (!TextUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase(channel.getDeviceId())) {
                    List<String> ids = idsByDevice.get(deviceId);
                    PreferenceHelper.getInstance(AppContext.get())
                            .putStringList("TIME_LINE_ID_INFO" + channel.getDeviceId(), ids);
                }
            }
        }
    }

    public void setChannels(List<DHChannel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        loadCache(channels);
    }
}
