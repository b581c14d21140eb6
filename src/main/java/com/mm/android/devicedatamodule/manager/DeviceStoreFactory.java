package com.mm.android.devicedatamodule.manager;

/**
 * Hands out the device store of the process.
 */
public class DeviceStoreFactory {
    private static DeviceStore store;

    public static synchronized DeviceStore getInstance() {
        if (store == null) {
            store = new DeviceStoreImpl();
        }
        return store;
    }

    public static DeviceStore getDeviceStore() {
        return getInstance();
    }
}
