/*
 * Holds one process-wide BluetoothClient, created lazily from the Context passed to setContext.
 * setContext must run before the first getInstance, because later calls change the stored context
 * but not a client that already exists.
 */
package com.mm.android.blelockmodule.lockcontrol;

import android.content.Context;

import com.mm.android.blelockmodule.Bluetooth.BluetoothClient;

/**
 * 全局蓝牙Client管理类
 */
public class BluetoothHolder {

    private static Context   context;
    private static BluetoothClient instance;

    public static BluetoothClient getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock so a thread that waited on it does not
            // build a second client.
            synchronized (BluetoothHolder.class) {
                if (instance == null) {
                    instance = new BluetoothClient(context);
                }
            }
        }

        return instance;
    }

    public static void setContext(Context context){
        BluetoothHolder.context = context;
    }

}
