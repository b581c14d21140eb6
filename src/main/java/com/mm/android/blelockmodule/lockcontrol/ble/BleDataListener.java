/*
 * Receives either the data or an error for one integer command, tagged with the device MAC.
 */
package com.mm.android.blelockmodule.lockcontrol.ble;

public interface BleDataListener {

    void onError(String mac, int command);

    void onData(String mac, byte[] data, int command);

}
