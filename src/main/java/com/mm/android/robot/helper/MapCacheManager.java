package com.mm.android.robot.helper;

import com.mm.android.robot.util.download.model.MapBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The maps of clean records already read, by the record's alarm id, so paging back to a record does
 * not download its files again.
 */
public class MapCacheManager {
    private static final MapCacheManager INSTANCE = new MapCacheManager();
    private final Map<String, MapBean> maps = new HashMap<>();

    public static MapCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putMap(String alarmId, MapBean map) {
        maps.put(alarmId, map);
    }

    public synchronized MapBean getMap(String alarmId) {
        return maps.get(alarmId);
    }
}
