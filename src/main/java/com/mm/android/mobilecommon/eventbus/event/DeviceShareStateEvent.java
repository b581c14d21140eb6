package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.device.DHChannel;

/** The share state of a channel is to be read again. */
public class DeviceShareStateEvent extends BaseEvent2 {
    public final DHChannel channel;

    public DeviceShareStateEvent(DHChannel channel) {
        super("DeviceShareStateEvent");
        this.channel = channel;
    }
}
