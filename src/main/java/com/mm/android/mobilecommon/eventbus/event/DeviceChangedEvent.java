package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

/** A device changed; the bundle carries "msgDeviceId". */
public class DeviceChangedEvent extends BaseEvent2 {
    public final Bundle bundle;

    public DeviceChangedEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }
}
