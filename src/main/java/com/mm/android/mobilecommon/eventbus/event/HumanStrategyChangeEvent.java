/*
 * Wraps the channel request entity as given and returns it through the getter; the code handed to
 * the base class is always the class name, whatever the request holds.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.ChannelRequest;

/** The human-detection plans of some channels changed. */
public class HumanStrategyChangeEvent extends BaseEvent2 {
    private final ChannelRequest channelRequest;

    public HumanStrategyChangeEvent(ChannelRequest channelRequest) {
        super("HumanStrategyChangeEvent");
        this.channelRequest = channelRequest;
    }

    public ChannelRequest getChannelRequest() {
        return channelRequest;
    }
}
