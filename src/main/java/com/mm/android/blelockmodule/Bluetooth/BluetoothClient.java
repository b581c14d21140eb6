package com.mm.android.blelockmodule.Bluetooth;

import android.content.Context;

/**
 * The Bluetooth client of the lock module, bound to the context it was made with.
 */
public class BluetoothClient {
    private final Context context;

    public BluetoothClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
