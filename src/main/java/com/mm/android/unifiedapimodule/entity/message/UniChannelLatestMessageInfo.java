/*
 * Holds, for one channel child, the fields the message centre shows: the owning device and child
 * ids, the child kind, name, latest alarm type, unread count and picture URLs. getUuid builds a
 * key from those ids while the inherited uuid field is still null. The class otherwise only stores
 * values.
 */
package com.mm.android.unifiedapimodule.entity.message;

import java.util.List;

/**
 * The latest alarm message of one channel, AP or Bluetooth device, with its unread count, as the message
 * centre lists them. childType holds a {@link ChildType} ordinal.
 */
public class UniChannelLatestMessageInfo extends UniMessageInfo {

    /**
     * Ordinals as stored in childType: Channel 0, Ap 1, BoxChild 2, Bluetooth 3. Reordering the
     * constants changes what every stored childType number means.
     */
    public enum ChildType {
        Channel, Ap, BoxChild, Bluetooth
    }

    private String deviceId;
    private String childId;
    /**
     * Kept as an int rather than the enum, so compare it with ChildType constants through
     * ordinal().
     */
    private int childType;
    private String apType;
    private String name;
    private String alarmMessageType;
    private int unReadCount;
    private boolean hasLinkage;
    private String lrecordStopTime;
    private String remark;
    private List<String> picurlArray;
    private List<String> smartDetectList;

    /** Named by its channel key deviceId$childId$childType until the store gives it a uuid. */
    @Override
    public String getUuid() {
        // Example: device "D1", child "2" and type Bluetooth (3) give "D1$2$3". A null deviceId or
        // childId appears as "null" in the key.
        return uuid != null ? uuid : deviceId + "$" + childId + "$" + childType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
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

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Parses a decimal string, so "7" gives 7. Null, empty or non-numeric text throws
     * NumberFormatException and leaves the count unchanged.
     */
    public void setUnReadCount(String unReadCount) {
        this.unReadCount = Integer.parseInt(unReadCount);
    }

    public boolean hasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public String getLrecordStopTime() {
        return lrecordStopTime;
    }

    public void setLrecordStopTime(String lrecordStopTime) {
        this.lrecordStopTime = lrecordStopTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }

    public List<String> getSmartDetectList() {
        return smartDetectList;
    }

    public void setSmartDetectList(List<String> smartDetectList) {
        this.smartDetectList = smartDetectList;
    }
}
