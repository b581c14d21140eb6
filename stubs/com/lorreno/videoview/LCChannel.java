// Stand-in for the media engine's live source of a cloud/P2P device channel; see GUIDE.md. It holds
// the device serial and channel the live stream is pulled from.
package com.lorreno.videoview;

public class LCChannel extends ChannelBase {
    private String deviceId;
    private int channelId;

    public LCChannel(String deviceId, int channelId) {
        this.deviceId = deviceId;
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannelId() {
        return channelId;
    }
}
