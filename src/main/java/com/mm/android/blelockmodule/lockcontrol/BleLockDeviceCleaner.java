package com.mm.android.blelockmodule.lockcontrol;

import android.content.Context;

import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Forgets a Bluetooth lock on this phone: its entry of the lock cache, with the keys and flag stored for it.
 */
public class BleLockDeviceCleaner {

    public static void cleanDevice(Context context, String deviceMac) {
        ProviderLocator.getBleLockCacheManager().removeLockByMac(deviceMac);
    }
}
