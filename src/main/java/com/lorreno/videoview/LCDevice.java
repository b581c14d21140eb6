package com.lorreno.videoview;

/**
 * 播放设备：设备ID及其码流是否加密
 */
public class LCDevice {
    private final String deviceId;
    private final boolean streamEncrypt;
    private String deviceSn;
    private String password;

    public LCDevice(String deviceId, boolean streamEncrypt) {
        this(deviceId, streamEncrypt, deviceId, null);
    }

    /** The device's serial and the password its stream is opened with. */
    public LCDevice(String deviceId, boolean streamEncrypt, String deviceSn, String password) {
        this.deviceId = deviceId;
        this.streamEncrypt = streamEncrypt;
        this.deviceSn = deviceSn;
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isStreamEncrypt() {
        return streamEncrypt;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The key of an encrypted stream: the password it is opened with. */
    public String getSalt() {
        return password;
    }

    /** A device of several channels: deviceSn names the device the channel belongs to. */
    public LCDevice(String deviceId, boolean streamEncrypt, String deviceSn) {
        this(deviceId, streamEncrypt, deviceSn, null);
    }
}
