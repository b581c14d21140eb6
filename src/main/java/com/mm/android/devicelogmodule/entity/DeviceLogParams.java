/*
 * Mutable holder for one device's connection and login data and its log file path. The setters for
 * id, safety code, password and log path turn null into "", so those getters never return null and
 * getDeviceLogFileName can call lastIndexOf with no check.
 */
package com.mm.android.devicelogmodule.entity;

/** The device whose log is fetched: how to reach and log in to it, and where its log file ends up. */
public class DeviceLogParams {
    private String deviceId = "";
    private String scCode = "";
    private String devicePassword = "";
    /**
     * The one string whose setter keeps null, so getIp can return null after setIp(null).
     */
    private String ip = "";
    /**
     * 0 until set.
     */
    private int port;
    private boolean needInit;
    /**
     * The raw status byte as given; needInit is kept separately and is not derived here.
     */
    private byte deviceInitStatus;
    /**
     * 0 until a value is set.
     */
    private long loginSuccessHandle;
    private String deviceLogFilePath = "";

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    public String getScCode() {
        return scCode;
    }

    public void setScCode(String scCode) {
        this.scCode = scCode == null ? "" : scCode;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword == null ? "" : devicePassword;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        // Unlike the other string setters, null is stored as is.
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isNeedInit() {
        return needInit;
    }

    public void setNeedInit(boolean needInit) {
        this.needInit = needInit;
    }

    public byte getDeviceInitStatus() {
        return deviceInitStatus;
    }

    public void setDeviceInitStatus(byte deviceInitStatus) {
        this.deviceInitStatus = deviceInitStatus;
    }

    public long getLoginSuccessHandle() {
        return loginSuccessHandle;
    }

    public void setLoginSuccessHandle(long loginSuccessHandle) {
        this.loginSuccessHandle = loginSuccessHandle;
    }

    public String getDeviceLogFilePath() {
        return deviceLogFilePath;
    }

    public void setDeviceLogFilePath(String deviceLogFilePath) {
        this.deviceLogFilePath = deviceLogFilePath == null ? "" : deviceLogFilePath;
    }

    /** The name of the log file, without its directory. */
    public String getDeviceLogFileName() {
        // Example: "/sdcard/log/dev.log" has its last '/' at index 11, so the result is "dev.log".
        // A path with no '/' is returned whole, and a path ending in '/' gives "".
        int slash = deviceLogFilePath.lastIndexOf('/');
        return slash < 0 ? deviceLogFilePath : deviceLogFilePath.substring(slash + 1);
    }
}
