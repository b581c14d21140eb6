/*
 * Extends the base message with the device and channel a linkage alarm came from, its name, its
 * alarm type and error code as strings, and a list of picture URLs. Every field is a plain getter
 * and setter pair with no checks or conversion.
 */
package com.mm.android.unifiedapimodule.entity.message;

import java.util.List;

/**
 * A linkage message: the alarm of a peripheral and the pictures the linked channel took.
 */
public class UniLinkageMessageInfo extends UniMessageInfo {
    private String deviceId;
    private String channelId;
    private String name;
    private String alarmMessageType;
    private String errorCode;
    /**
     * Never initialised, so getPicurlArray returns null until setPicurlArray is called. Callers
     * must check for null before iterating. The setter keeps the caller's list itself.
     */
    private List<String> picurlArray;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlarmMessageType() {
        return alarmMessageType;
    }

    public void setAlarmMessageType(String alarmMessageType) {
        this.alarmMessageType = alarmMessageType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }
}
