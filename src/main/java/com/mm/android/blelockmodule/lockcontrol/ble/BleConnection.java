/*
 * Contract for a BLE link: connect by MAC, then issue integer commands whose outcomes come back
 * through BleResultListener or BleDataListener.
 */
package com.mm.android.blelockmodule.lockcontrol.ble;

public interface BleConnection {

    void connect(String mac);

    void sendCommand(BleResultListener resultListener, int command);

    void readData(BleResultListener resultListener, int command);

    boolean isConnected();

    void setNotifyEnabled(boolean enabled);

    void writeData(int command, byte[] data, BleDataListener bleDataListener);
}
