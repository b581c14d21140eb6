/*
 * Holds a device and its new name in final public fields; the code passed to the base class is
 * always the class name.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.device.DHDevice;

/** A device was renamed. */
public class DeviceNameEvent extends BaseEvent2 {
    public final DHDevice device;
    public final String name;

    public DeviceNameEvent(DHDevice device, String name) {
        super("DeviceNameEvent");
        this.device = device;
        this.name = name;
    }
}
