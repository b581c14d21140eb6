package com.lc.lib.rn.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Zip paths downloaded in this process.
 */
public class BundleCache {
    private static final BundleCache INSTANCE = new BundleCache();
    private final Set<String> paths = Collections.synchronizedSet(new HashSet<String>());

    public static BundleCache getInstance() {
        return INSTANCE;
    }

    public void add(String path) {
        paths.add(path);
    }

    public boolean contains(String path) {
        return paths.contains(path);
    }
}
