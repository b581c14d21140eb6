package com.mm.android.blelockmodule.lockcontrol;

import android.content.Context;

import com.mm.android.blelockmodule.lockcontrol.ble.BleNotifyListener;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Forgets a Bluetooth lock on this phone: its entry of the lock cache, with the keys and flag stored for it.
 * The lock pages also connect and let go of a lock here.
 */
public class BleLockDeviceCleaner {

    public static void cleanDevice(Context context, String deviceMac) {
        ProviderLocator.getBleLockCacheManager().removeLockByMac(deviceMac);
    }

    /** Connects to the lock and runs its connect chain; the listener hears each step. */
    public static void connect(Context context, String deviceMac, String deviceSn, BleNotifyListener listener) {
        ProviderLocator.getBleLockCacheManager().setAutoConnect(deviceMac, true);
        BleNotifyManager.connect(context, deviceMac, deviceSn, listener);
    }

    /** Stops the chain and drops the link; the next visit logs in again. */
    public static void disconnect(Context context, String deviceMac) {
        BleNotifyManager.release(deviceMac);
        ProviderLocator.getBleProvider().updateLoginState(false, deviceMac);
    }

    /** A page leaving a lock: its chain no longer reports to the page. */
    public static void release(Context context, String deviceMac, BleNotifyListener listener) {
        BleNotifyManager.release(deviceMac);
    }

    public static void setAutoConnect(Context context, String deviceMac, boolean autoConnect) {
        ProviderLocator.getBleLockCacheManager().setAutoConnect(deviceMac, autoConnect);
    }

    /** After a reconnect prompt: whether the lock is connected again by itself. */
    public static void reset(Context context, String deviceMac, boolean autoConnect) {
        setAutoConnect(context, deviceMac, autoConnect);
    }

    public static void clean(Context context, String deviceMac, boolean autoConnect) {
        setAutoConnect(context, deviceMac, autoConnect);
    }
}
