package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * One device row of a device list.
 */
public class DeviceListItem {
    private final DHDevice device;

    public DeviceListItem(DHDevice device) {
        this.device = device;
    }

    public DHDevice getDevice() {
        return device;
    }
}
