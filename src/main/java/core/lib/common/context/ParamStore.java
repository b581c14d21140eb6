/*
 * Keeps values in one process-wide map guarded by the class lock. A screen puts a value under a
 * key and the next screen reads it back. Nothing here removes an entry, so a value stays until the
 * same key is written again.
 */
package core.lib.common.context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands values from one screen to the next one it opens, by key.
 */
public final class ParamStore {
    private static final Map<String, Object> VALUES = new HashMap<>();

    private ParamStore() {
    }

    public static synchronized void putString(String key, String value) {
        VALUES.put(key, value);
    }

    public static synchronized void putObject(String key, Object value) {
        VALUES.put(key, value);
    }

    public static synchronized String getString(String key) {
        Object value = VALUES.get(key);
        // A stored object that is not a String comes back as its toString text. A missing key or a
        // stored null gives null.
        return value == null ? null : value.toString();
    }

    public static synchronized Object getObject(String key) {
        return VALUES.get(key);
    }
}
