/*
 * Static helpers over one private preferences file. Each write uses apply, so it reaches disk
 * asynchronously, while reads see the new value at once.
 */
package com.lc.lib.rn.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps bundle paths and unpack flags in the preferences file "rn_bundle_store".
 */
public class BundleFileStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rn_bundle_store", Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        // A missing key reads as an empty string, not null.
        return prefs(context).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(String key, Context context) {
        // Removing an absent key changes nothing.
        prefs(context).edit().remove(key).apply();
    }
}
