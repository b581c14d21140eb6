package com.mm.android.deviceaddmodule;

/** The LAN search results as the add pages name them (see DeviceNetInfoManager). */
public class DeviceSearchManager {
    public static DeviceNetInfoManager getInstance() {
        return DeviceNetInfoManager.getInstance();
    }
}
