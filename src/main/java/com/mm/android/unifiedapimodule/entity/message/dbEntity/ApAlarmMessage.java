/*
 * Serializable record of one accessory alarm: the gateway, AP type and alarm device, the message
 * id, and the time as both a number and text. Type, title, sub type and label are strings, and the
 * flags are ints. The class has only getters and setters, so every conversion or flag check
 * happens in its callers.
 */
package com.mm.android.unifiedapimodule.entity.message.dbEntity;

import java.io.Serializable;

/**
 * A stored alarm of an AP (accessory) behind a gateway. Flags are integers: hasLinkage 1 is true, checked 1 is read.
 */
public class ApAlarmMessage implements Serializable {
    private String accessoryGatewayId;
    private String apType;
    private String alarmDeviceId;
    /**
     * A long, while ChannelAlarmMessage keeps its alarm id as a String, so code moving ids between
     * the two must convert.
     */
    private long alarmMessageId;
    /**
     * Set independently of alarmTimeStr; no setter derives one from the other.
     */
    private long alarmTime;
    private String alarmTimeStr;
    private String alarmTypeStr;
    /**
     * Defaults to 0, so a message built without setHasLinkage counts as having no linkage.
     */
    private int hasLinkage;
    /**
     * Defaults to 0, so a new record counts as unread until setChecked(1) is called.
     */
    private int checked;
    /**
     * An int that defaults to 0. This class gives it no meaning, and only its setter changes it.
     */
    private int queryFlag;
    private String title;
    /**
     * Kept as text, unlike the numeric alarmTime, so comparing it with times needs parsing by the
     * caller.
     */
    private String lrecordStopTime;
    private String subType;
    private String labelType;

    public String getAccessoryGatewayId() {
        return accessoryGatewayId;
    }

    public void setAccessoryGatewayId(String accessoryGatewayId) {
        this.accessoryGatewayId = accessoryGatewayId;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public long getAlarmMessageId() {
        return alarmMessageId;
    }

    public void setAlarmMessageId(long alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmTimeStr() {
        return alarmTimeStr;
    }

    public void setAlarmTimeStr(String alarmTimeStr) {
        this.alarmTimeStr = alarmTimeStr;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public int getHasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(int hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLrecordStopTime() {
        return lrecordStopTime;
    }

    public void setLrecordStopTime(String lrecordStopTime) {
        this.lrecordStopTime = lrecordStopTime;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }
}
