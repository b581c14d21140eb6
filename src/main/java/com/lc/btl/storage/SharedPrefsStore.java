/*
 * Thin wrapper over a private-mode SharedPreferences file. open creates a new wrapper for the
 * given name on every call; strings are read with a default and written with apply.
 */
package com.lc.btl.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences操作
 */
public class SharedPrefsStore {
    private SharedPreferences preferences;

    private SharedPrefsStore(Context context, String prefName) {
        this.preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static SharedPrefsStore open(Context context, String storeName) {
        return new SharedPrefsStore(context, storeName);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * 获取保存的字符串，不存在时返回空字符串
     */
    public String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously, so a following getString
        // sees the value even before it is persisted.
        getPreferences().edit().putString(key, value).apply();
    }

}
