package com.mm.android.blelockmodule.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Holds the phone's Bluetooth adapter for the lock module; null on a phone without Bluetooth.
 */
public class BleHelper {
    private static BluetoothAdapter adapter;

    public static void init(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

}
