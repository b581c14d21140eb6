package com.mm.android.messagemodule;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

/** A device's battery level changed; the bundle holds msgDeviceId and msgChannelId. */
public class DeviceElectricEvent extends BaseEvent2 {
    private final Bundle bundle;

    public DeviceElectricEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
