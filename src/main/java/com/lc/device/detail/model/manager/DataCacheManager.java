/*
 * Keeps one shared string-to-string cache behind a lazily created singleton guarded by
 * double-checked locking on a volatile field.
 */
package com.lc.device.detail.model.manager;

import java.util.HashMap;
import java.util.Map;

public class DataCacheManager {

    private static volatile DataCacheManager manager;
    private Map<String, String> dataCache = new HashMap<>();

    private DataCacheManager() {
    }

    public static DataCacheManager getInstance() {
        if (manager == null) {
            synchronized (DataCacheManager.class) {
                if (manager == null) {
                    manager = new DataCacheManager();
                }
            }
        }
        return manager;
    }

    /**
     * Nulls the map and clears the singleton; an old reference then throws in get or put, while
     * getInstance builds a fresh empty cache.
     */
    public static void release() {
        DataCacheManager cacheManager = getInstance();
        cacheManager.dataCache = null;
        manager = null;
    }

    public String get(String key) {
        return dataCache.get(key);
    }

    public void put(String key, String value) {
        dataCache.put(key, value);
    }
}
