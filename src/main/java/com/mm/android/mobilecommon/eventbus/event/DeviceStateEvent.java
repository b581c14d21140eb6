package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

/** The state of a device changed; the bundle carries it. */
public class DeviceStateEvent extends BaseEvent2 {
    public final Bundle bundle;

    public DeviceStateEvent(Bundle bundle) {
        super("DeviceStateEvent");
        this.bundle = bundle;
    }
}
