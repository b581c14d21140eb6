/*
 * A stand-in for the BLE GATT link to a door lock (the lock is a device; on a phone this is a GATT connection).
 * On the JVM host there is no radio: each link reaches a plain lock that keeps, per MAC, what the app writes to it
 * and answers reads with what it keeps; a read of something never written fails. A login (sendCommand) answers a
 * fresh random, as a lock does for each session.
 */
package com.mm.android.blelockmodule.Bluetooth;

import com.mm.android.blelockmodule.lockcontrol.ble.BleConnection;
import com.mm.android.blelockmodule.lockcontrol.ble.BleDataListener;
import com.mm.android.blelockmodule.lockcontrol.ble.BleResultListener;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class BleLockLink implements BleConnection {
    private static final Map<String, Map<Integer, byte[]>> LOCKS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private String mac;
    private boolean connected;
    private boolean notifyEnabled;

    @Override
    public synchronized void connect(String mac) {
        this.mac = mac;
        connected = mac != null;
        if (connected) {
            synchronized (LOCKS) {
                if (!LOCKS.containsKey(mac)) {
                    LOCKS.put(mac, new HashMap<Integer, byte[]>());
                }
            }
        }
    }

    @Override
    public void sendCommand(BleResultListener resultListener, int command) {
        if (!connected) {
            resultListener.onFailure(mac);
            return;
        }
        resultListener.onResponse(mac, RANDOM.nextInt());
    }

    @Override
    public void readData(BleResultListener resultListener, int command) {
        byte[] value = connected ? state().get(command) : null;
        if (value == null || value.length < 4) {
            resultListener.onFailure(mac);
            return;
        }
        resultListener.onResponse(mac, ((value[0] & 0xFF) << 24) | ((value[1] & 0xFF) << 16) | ((value[2] & 0xFF) << 8) | (value[3] & 0xFF));
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    /** Non-empty data is kept under the command; the answer is what the lock keeps for it. */
    @Override
    public void writeData(int command, byte[] data, BleDataListener bleDataListener) {
        if (!connected) {
            bleDataListener.onError(mac, command);
            return;
        }
        Map<Integer, byte[]> state = state();
        synchronized (LOCKS) {
            if (data != null && data.length > 0) {
                state.put(command, data.clone());
            }
        }
        byte[] value = state.get(command);
        if (value == null) {
            bleDataListener.onError(mac, command);
        } else {
            bleDataListener.onData(mac, value.clone(), command);
        }
    }

    private Map<Integer, byte[]> state() {
        synchronized (LOCKS) {
            return LOCKS.get(mac);
        }
    }
}
