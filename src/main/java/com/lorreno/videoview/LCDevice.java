package com.lorreno.videoview;

/**
 * 播放设备：设备ID及其码流是否加密
 */
public class LCDevice {
    private final String deviceId;
    private final boolean streamEncrypt;

    public LCDevice(String deviceId, boolean streamEncrypt) {
        this.deviceId = deviceId;
        this.streamEncrypt = streamEncrypt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isStreamEncrypt() {
        return streamEncrypt;
    }

    // part ipdev
    /** A device of several channels: channelDeviceId names the device the channel belongs to. */
    public LCDevice(String deviceId, boolean streamEncrypt, String channelDeviceId) {
        this(deviceId, streamEncrypt);
    }
    // end part ipdev
}
