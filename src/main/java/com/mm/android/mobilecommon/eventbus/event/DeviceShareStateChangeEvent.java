/*
 * Carries one channel bean from the request entity, kept as the given reference and read through
 * the getter; the base class gets the class name as code.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.ChannelRequest;

/** The share state of a channel changed. */
public class DeviceShareStateChangeEvent extends BaseEvent2 {
    private final ChannelRequest.ChannelBean channel;

    public DeviceShareStateChangeEvent(ChannelRequest.ChannelBean channel) {
        super("DeviceShareStateChangeEvent");
        this.channel = channel;
    }

    public ChannelRequest.ChannelBean getChannel() {
        return channel;
    }
}
