/*
 * Receives a key and value notification from the device with the given MAC.
 */
package com.mm.android.blelockmodule.lockcontrol.ble;

public interface BleNotifyListener {
    void onNotify(String mac, int key, int value);
}
