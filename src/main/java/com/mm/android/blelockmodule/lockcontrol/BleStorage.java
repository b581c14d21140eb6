/*
 * A singleton over `PreferenceHelper` that stores per-lock strings under a fixed prefix followed
 * by the lock id. The secret key is stored as given. The login random is stored as Base64 on one
 * line. `getSecretKey` returns an empty string for a lock with no saved key.
 */
package com.mm.android.blelockmodule.lockcontrol;

import android.content.Context;
import android.util.Base64;

import com.mm.android.mobilecommon.utils.PreferenceHelper;

/**
 * Keeps each lock's secret key and login random in preferences, keyed by the lock's MAC.
 */
public class BleStorage {
    private static BleStorage instance;
    private final PreferenceHelper preferences;

    private BleStorage(Context context) {
        // The application context is used, so the singleton keeps no Activity alive.
        preferences = PreferenceHelper.getInstance(context.getApplicationContext());
    }

    public static synchronized BleStorage getInstance(Context context) {
        if (instance == null) {
            instance = new BleStorage(context);
        }
        return instance;
    }

    public void saveSecretKey(String lockId, String secretKey) {
        preferences.putString("ble_secret_key_" + lockId, secretKey);
    }

    public String getSecretKey(String lockId) {
        return preferences.getString("ble_secret_key_" + lockId, "");
    }

    public void saveRandom(String lockId, byte[] random) {
        // A null random overwrites the saved value with an empty string. `NO_WRAP` keeps the
        // encoding free of line breaks; for example, 16 bytes become 24 characters.
        preferences.putString("ble_random_" + lockId, random == null ? "" : Base64.encodeToString(random, Base64.NO_WRAP));
    }
}
