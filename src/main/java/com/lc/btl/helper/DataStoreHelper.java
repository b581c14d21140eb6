/*
 * Static string storage backed by one SharedPrefsStore on the preferences file named "dh_data".
 * The store is opened from the application context on the first get or put and reused after that.
 */
package com.lc.btl.helper;

import com.app.core.env.AppContextProvider;
import com.lc.btl.storage.SharedPrefsStore;

/**
 * 数据存取容器
 */
public class DataStoreHelper {

    private static SharedPrefsStore prefs;

    private static SharedPrefsStore getPrefs() {
        if (prefs == null) {
            prefs = SharedPrefsStore.open(AppContextProvider.getContext(), "dh_data");
        }
        return prefs;
    }

    public static String getString(String key) {
        return getPrefs().getString(key);
    }

    public static void putString(String key, String value) {
        getPrefs().putString(key, value);
    }
}
