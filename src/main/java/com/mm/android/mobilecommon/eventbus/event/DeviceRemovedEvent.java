package com.mm.android.mobilecommon.eventbus.event;

/** A device was removed from the account; the code is the device id. */
public class DeviceRemovedEvent extends BaseEvent2 {
    private final String deviceId;

    public DeviceRemovedEvent(String deviceId) {
        super(deviceId);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
