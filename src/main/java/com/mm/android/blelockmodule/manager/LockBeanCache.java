/*
 * A process-wide singleton cache of LockBean objects keyed by device MAC, created lazily with
 * double-checked locking on a volatile field. Reads return snapshots. Saving a bean that carries
 * no keys keeps the keys of the bean it replaces, so refreshed lock data does not lose keys
 * already held.
 */
package com.mm.android.blelockmodule.manager;

import com.mm.android.devicedatamodule.cache.BaseCache;
import com.mm.android.mobilecommon.entity.ble.LockBean;

import java.util.ArrayList;
import java.util.List;

public class LockBeanCache extends BaseCache<String, LockBean> {
    private static volatile LockBeanCache instance;

    private LockBeanCache() {}

    public static LockBeanCache getInstance() {
        if (null == instance) {
            synchronized (LockBeanCache.class) {
                if (null == instance) {
                    instance = new LockBeanCache();
                }
            }
        }
        return instance;
    }

    public List<LockBean> getAllLocks() {
        // Returns a new list on each call. It is never null, and changing it does not affect the
        // map.
        return new ArrayList<LockBean>(map.values());
    }

    public LockBean getLockByMac(String mac) {
        return map.get(mac);
    }

    public void saveLock(LockBean item) {
        if (null != item) {
            LockBean cacheItem = getLockByMac(item.getDeviceMac());
            // For example, if the cached bean for "AA" has keys [k1] and the incoming bean has
            // null keys, the new bean takes [k1]. An empty incoming list is not null, so it
            // replaces them.
            if (null != cacheItem && null != cacheItem.getKeys() && null == item.getKeys()) {
                item.setKeys(cacheItem.getKeys());
            }
            put(item.getDeviceMac(), item);
        }
    }

    public void saveLocks(List<LockBean> list) {
        List<LockBean> lockBeans = new ArrayList<>();
        // The input is copied before iteration, and null entries are skipped. The list itself must
        // not be null.
        lockBeans.addAll(list);
        for (LockBean lockBean : lockBeans) {
            if (null != lockBean) {
                saveLock(lockBean);
            }
        }
    }
}
