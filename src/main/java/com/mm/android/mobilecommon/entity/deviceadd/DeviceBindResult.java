/*
 * Holds the outcome of binding a device: bind status, device name, level, user account, cloud plan
 * type, stream type, record-keeping days and service time. Every value is a string with a plain
 * getter and setter, so numbers such as days arrive as text and must be parsed by the reader.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import java.io.Serializable;

public class DeviceBindResult implements Serializable {
    /**
     * A string here, while DeviceAddInfo declares a separate BindStatus enum (bindByMe,
     * bindByOther); this class has no conversion between them.
     */
    private String bindStatus;
    private String deviceName;
    private String level;
    private String recordSaveDays;
    private String serviceTime;
    private String strategyType;
    private String streamType;
    private String userAccount;

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRecordSaveDays() {
        return recordSaveDays;
    }

    public void setRecordSaveDays(String recordSaveDays) {
        this.recordSaveDays = recordSaveDays;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

}
