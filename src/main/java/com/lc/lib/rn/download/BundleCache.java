package com.lc.lib.rn.download;

import java.util.HashMap;
import java.util.Map;

/**
 * Zip paths downloaded in this process, with how often each was downloaded.
 */
public class BundleCache {
    private static final BundleCache INSTANCE = new BundleCache();
    private final Map<String, Integer> downloads = new HashMap<>();

    public static BundleCache getInstance() {
        return INSTANCE;
    }

    /** Records one more download of the zip. */
    public synchronized void add(String path) {
        Integer count = downloads.get(path);
        downloads.put(path, count == null ? 1 : count + 1);
    }

    /**
     * Whether the zip had been downloaded before its latest download. A first download is loaded
     * once more from the path it stored; a repeated one goes straight to the caller.
     */
    public synchronized boolean contains(String path) {
        Integer count = downloads.get(path);
        return count != null && count > 1;
    }
}
