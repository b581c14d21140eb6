/*
 * Holds the data for one row under a device on its detail page, either a channel or an accessory,
 * as set by its builder. DeviceMainPageHelper reads the power, link and signal fields to choose
 * which status icons the row shows and which image each one uses.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.model;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.entity.device.DHAp;

/**
 * One row under a device on its detail page: a channel (camera) or an accessory of the device.
 */
public class DeviceChildItem {
    /**
     * Rows count as channels unless set otherwise. BaseDetailMidFragment sends "ap_id" only for AP
     * rows.
     */
    private DeviceMainPageHelper.ChildType childType = DeviceMainPageHelper.ChildType.CHANNEL;
    private String deviceId;
    private String deviceModelName;
    private String childId;
    private String name;
    /**
     * DeviceMainPageHelper compares this with "offline", ignoring case, and shows offline power
     * and Wi-Fi icons on a match.
     */
    private String onlineStatus;
    private String remindStatus;
    private String powerState;
    /**
     * -1 means no reading. DeviceMainPageHelper shows the battery only for a level of 0 or more,
     * or a non-empty powerState, and calls a level below 20 low (for example 15 is low and 20 is
     * high).
     */
    private int powerLevel = -1;
    /**
     * Any non-empty value makes isShowWifi true when the device has the "WIFI" ability. Only a
     * value equal to DHDevice.LinkEnable.exist's name, ignoring case, avoids the offline Wi-Fi
     * icon.
     */
    private String linkEnable;
    /**
     * Parsed as an int by DeviceMainPageHelper: 3 or more shows a strong signal. 2 or less, or
     * text that does not parse, shows weak.
     */
    private String signalIntensity;
    private boolean shared;
    /**
     * Rows start visible.
     */
    private boolean visible = true;
    private boolean editMode;
    /**
     * Accessory details; DeviceMainPageHelper.getApStateText reads "disarmed" when its ApEnable is
     * off and "armed" otherwise.
     */
    private DHAp apInfo;

    public DeviceMainPageHelper.ChildType getChildType() {
        return childType;
    }

    public void setChildType(DeviceMainPageHelper.ChildType childType) {
        this.childType = childType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    /** The channel id, or the accessory id. */
    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getPowerState() {
        return powerState;
    }

    public void setPowerState(String powerState) {
        this.powerState = powerState;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    public String getLinkEnable() {
        return linkEnable;
    }

    public void setLinkEnable(String linkEnable) {
        this.linkEnable = linkEnable;
    }

    public String getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(String signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public DHAp getApInfo() {
        return apInfo;
    }

    public void setApInfo(DHAp apInfo) {
        this.apInfo = apInfo;
    }
}
