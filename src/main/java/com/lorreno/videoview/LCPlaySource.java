package com.lorreno.videoview;

/**
 * What a dispatcher plays: the channel it was made for.
 */
public class LCPlaySource {
    private final ChannelBase channel;

    public LCPlaySource(ChannelBase channel) {
        this.channel = channel;
    }

    public ChannelBase getChannel() {
        return channel;
    }
}
