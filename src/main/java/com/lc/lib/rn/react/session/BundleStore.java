/*
 * Process-wide synchronized map from request id to a stored result. Entries stay until remove is
 * called.
 */
package com.lc.lib.rn.react.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Results of open containers, keyed by request id.
 */
public class BundleStore {
    private static final Map<String, Object> STORE = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        STORE.put(key, value);
    }

    public static synchronized Object get(String key) {
        // Returns null for an unknown key.
        return STORE.get(key);
    }

    public static synchronized void remove(String key) {
        STORE.remove(key);
    }
}
