// Stand-in for the media engine's live source of a cloud/P2P device channel; see GUIDE.md. It holds
// the device serial and channel the live stream is pulled from, and what the stream is opened with
// (the device's password, RTSP account, stream type, transport flags).
package com.lorreno.videoview;

import com.lorreno.videoview.command.DeviceChannelCommand;
import com.lorreno.videoview.command.PasswordCommand;
import com.mm.android.mobilecommon.entity.device.DHResolutionsElement;

public class LCChannel extends DeviceChannelCommand implements PasswordCommand {
    private String deviceId;
    private int channelId;
    private LCDevice device;
    private DHResolutionsElement resolution = new DHResolutionsElement();
    private boolean p2pDevice;
    private boolean tlsEnable;
    private boolean nonPassDevice;
    private boolean easy4ip;
    private String streamEntryAddr;
    private String rtspAuthUserName;
    private String rtspAuthPassword;
    private String backupDid;
    private int encryptMode;

    public LCChannel(String deviceId, int channelId) {
        this(new LCDevice(deviceId, false), channelId);
    }

    public LCChannel(LCDevice device, int channelId) {
        super(device.getDeviceSn(), channelId);
        this.device = device;
        this.deviceId = device.getDeviceId();
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannelId() {
        return channelId;
    }

    public LCDevice getDevice() {
        return device;
    }

    @Override
    public String getPassword() {
        return device.getPassword();
    }

    public void setPassword(String password) {
        device.setPassword(password);
    }

    public String getSalt() {
        return device.getSalt();
    }

    /** The stream a live window opens (stream type 0 main, 1 sub; the LAN view names them HD and SD). */
    public DHResolutionsElement getResolutionsElement() {
        return resolution;
    }

    public boolean isP2PDevice() {
        return p2pDevice;
    }

    public void isP2PDevice(boolean p2pDevice) {
        this.p2pDevice = p2pDevice;
    }

    public boolean isTlsEnable() {
        return tlsEnable;
    }

    public void setTlsEnable(boolean tlsEnable) {
        this.tlsEnable = tlsEnable;
    }

    public String getStreamEntryAddr() {
        return streamEntryAddr;
    }

    public void setStreamEntryAddr(String streamEntryAddr) {
        this.streamEntryAddr = streamEntryAddr;
    }

    public boolean isNonPassDevice() {
        return nonPassDevice;
    }

    public void setNonPassDevice(boolean nonPassDevice) {
        this.nonPassDevice = nonPassDevice;
    }

    public boolean isEasy4ip() {
        return easy4ip;
    }

    public void setEasy4ip(boolean easy4ip) {
        this.easy4ip = easy4ip;
    }

    public String getRTSPAuthUserName() {
        return rtspAuthUserName;
    }

    public void setRTSPAuthUserName(String rtspAuthUserName) {
        this.rtspAuthUserName = rtspAuthUserName;
    }

    public String getRTSPAuthPassword() {
        return rtspAuthPassword;
    }

    public void setRTSPAuthPassword(String rtspAuthPassword) {
        this.rtspAuthPassword = rtspAuthPassword;
    }

    /** The serial the stream is pulled from when the device has a backup one; none here. */
    public String getBackupDid() {
        return backupDid;
    }

    /** 0 plain; set by the channel's encryption. */
    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    /** The stream goes over HTTP (1) or RTSP (0); the stand-in streams over neither. */
    public int isHttpPlaySupport() {
        return 0;
    }

    public boolean isForceMts() {
        return false;
    }

    /** Shared link mode of the stream (0: none). */
    public int isReuseSupport() {
        return 0;
    }

    public void setResolutionsElement(DHResolutionsElement resolution) {
        this.resolution = resolution;
    }

    public void setBackupDid(String backupDid) {
        this.backupDid = backupDid;
    }
}
