package com.mm.android.blelockmodule.Bluetooth;

import android.content.Context;

import com.mm.android.blelockmodule.lockcontrol.ble.BleConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * The Bluetooth client of the lock module, bound to the context it was made with. It keeps one
 * link per lock MAC.
 */
public class BluetoothClient {
    private final Context context;
    private final Map<String, BleConnection> connections = new HashMap<>();

    public BluetoothClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The link to the lock, connected on first use or when it has dropped. */
    public synchronized BleConnection getConnection(String mac) {
        BleConnection connection = connections.get(mac);
        if (connection == null || !connection.isConnected()) {
            connection = new BleLockLink();
            connection.connect(mac);
            connections.put(mac, connection);
        }
        return connection;
    }

    public synchronized boolean isConnected(String mac) {
        BleConnection connection = connections.get(mac);
        return connection != null && connection.isConnected();
    }

    public synchronized void disconnect(String mac) {
        BleConnection connection = connections.remove(mac);
        if (connection != null) {
            connection.setNotifyEnabled(false);
        }
    }

    public synchronized void disconnectAll() {
        for (BleConnection connection : connections.values()) {
            connection.setNotifyEnabled(false);
        }
        connections.clear();
    }
}
