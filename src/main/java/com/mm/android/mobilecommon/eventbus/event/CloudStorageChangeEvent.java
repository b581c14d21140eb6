/*
 * Every instance uses the fixed code "CloudStorageChangeEvent", so subscribers tell channels apart
 * by deviceId and channelId, not by code.
 */
package com.mm.android.mobilecommon.eventbus.event;

/** The cloud storage of a channel changed. */
public class CloudStorageChangeEvent extends BaseEvent2 {
    private final String deviceId;
    private final String channelId;

    public CloudStorageChangeEvent(String deviceId, String channelId) {
        super("CloudStorageChangeEvent");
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
