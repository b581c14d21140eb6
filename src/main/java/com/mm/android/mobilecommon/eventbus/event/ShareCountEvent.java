/*
 * Pairs a channel with its share count, kept as the String given with no parsing here; both fields
 * are final and the class name is the code.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.device.DHChannel;

/** The number of accounts a channel is shared with. */
public class ShareCountEvent extends BaseEvent2 {
    private final DHChannel channel;
    private final String shareCount;

    public ShareCountEvent(DHChannel channel, String shareCount) {
        super("ShareCountEvent");
        this.channel = channel;
        this.shareCount = shareCount;
    }

    public DHChannel getChannel() {
        return channel;
    }

    public String getShareCount() {
        return shareCount;
    }
}
