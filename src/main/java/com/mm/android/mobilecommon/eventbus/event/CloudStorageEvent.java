package com.mm.android.mobilecommon.eventbus.event;

/** The cloud storage of a channel was opened or changed. */
public class CloudStorageEvent extends BaseEvent2 {
    private final String deviceId;
    private final String channelId;

    public CloudStorageEvent(String deviceId, String channelId) {
        super("CloudStorageEvent");
        this.deviceId = deviceId;
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannelId() {
        return channelId;
    }
}
