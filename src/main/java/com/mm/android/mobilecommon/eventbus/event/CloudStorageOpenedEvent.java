/*
 * Hands a device id and channel id to subscribers; both are set once in the constructor and read
 * back through the getters, with the class name as the fixed code.
 */
package com.mm.android.mobilecommon.eventbus.event;

/** Cloud storage was opened for a channel. */
public class CloudStorageOpenedEvent extends BaseEvent2 {
    private final String deviceId;
    private final String channelId;

    public CloudStorageOpenedEvent(String deviceId, String channelId) {
        super("CloudStorageOpenedEvent");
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
