package com.mm.android.blelockmodule.recovery;

import android.content.Context;

import com.mm.android.blelockmodule.lockcontrol.BluetoothHolder;

/**
 * Resets the Bluetooth state before a reconnect: every open lock link is closed.
 */
public class BleRecoveryHelper {

    public static void recover(Context context) {
        BluetoothHolder.setContext(context);
        BluetoothHolder.getInstance().disconnectAll();
    }
}
