/*
 * Holds one alarm message on top of UniMessageInfo: the device and channel it came from, the alarm
 * type and labels, recording and timing data, picture URLs and smart-detection tags. Identity
 * rests on the inherited id alone, since equals and hashCode ignore every field declared here.
 * clone copies the picture URL list, so a clone can change that list without touching the
 * original. updateDetect edits the detects list in place and adds an entry when no type matches.
 */
package com.mm.android.unifiedapimodule.entity.message;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>报警消息实体类, 属于UniMessageInfo的子类</>
 *
 */
public class UniAlarmMessageInfo extends UniMessageInfo {

    // 设备id
    private String deviceId;

    // 通道id
    private String childId;

    // 通道类型
    private String childType;

    // 通道名称
    private String name;

    // 报警类型
    private String mUniAlarmMessageType;

    // 是否有报警联动
    private boolean mHasLinkage;

    // 报警描述
    private String mDescription;

    // 数据查询标志
    private int queryFlag;

    private String region;

    // 录像ID
    private long recordId;

    private String remark;

    // 报警标签
    private String labelType;

    // 报警接收时间
    private long serverTime;

    // 是否SOS报警消息
    private boolean isStopSosAlarm;

    // 录像结束时间
    private String lrecordStopTime;

    // 是否报警错误
    private boolean isReportErrorAlarm;

    // 报警通知ID
    private int notifyId;

    // 智能标签，检测到的信息，例如：人脸信息，车辆信息
    private List<String> smartDetectList = new ArrayList<>();

    // 智能标签包含的详细数据
    private List<Detect> detects;

    // 智能标记消息子类型
    private String subType;

    // 报警联动相关图片
    private List<String> picurlArray = new ArrayList<String>();

    // 用于报警消息标签分类和展示
    public enum LabelType {
        allAlarm,         // 全部
        motionAlarm,      // 移动侦测的几种：移动侦测，区域入侵，越界侦测告警
        humanAlarm,       // 仅有人形
        faceAlarm,        // 仅有人脸
        carAlarm,         // 智能车辆
        abSoundAlarm,     // 音频异常
        petAlarm,         // 宠物
        callAlarm,        // 呼叫
        packageAlarm,     // 包裹
        other             // 其他非智能标签的所有类型告警
    }

    // 智能标签类型
    public enum SmartDetect {
        persons,            // 人形
        pets,               // 宠物
        vehicles,           // 智能车
        packages            // 包裹
    }


    // 有无缩略图
    private boolean hasThumbUrl = false;

    // 更多信息
    private boolean hasMoreInfo = false;

    /**
     * Returns the superclass clone with a copy of picurlArray, so adding to the clone's list
     * leaves the original's alone; smartDetectList and detects are not copied and stay shared. The
     * copy casts the list to ArrayList, so a list of another kind set through setPicurlArray
     * throws ClassCastException. That exception is caught, and the clone is returned still sharing
     * the list. If super.clone itself fails, the exception is printed and null is returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (UniAlarmMessageInfo) super.clone();
            if(picurlArray != null) {
                ((UniAlarmMessageInfo) o).setPicurlArray((List<String>) ((ArrayList) picurlArray).clone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Two messages are equal when their getId values match, whatever their device, type or text.
     * The getClass check means an instance of a subclass never equals one of this class, in either
     * direction.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        if(getClass() != obj.getClass()) {
            return false;
        }
        UniAlarmMessageInfo other = (UniAlarmMessageInfo) obj;
        return other.getId() == this.getId();
    }

    /**
     * Turns both null and an empty type into "", so callers can compare the result without a null
     * check.
     */
    public String getAlarmMessageType() {
        return TextUtils.isEmpty(mUniAlarmMessageType) ? "" : mUniAlarmMessageType;
    }

    public String getChildId() {
        return childId;
    }

    public String getChildType() {
        return childType;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<Detect> getDetects() {
        return detects;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns "" only for null; the stored String is never checked against the LabelType names.
     */
    public String getLabelType() {
        return labelType == null ? "" : labelType;
    }

    public String getLrecordStopTime() {
        return lrecordStopTime;
    }

    public String getName() {
        return name;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getRegion() {
        return region;
    }

    public String getRemark() {
        return remark;
    }

    public long getServerTime() {
        return serverTime;
    }

    public List<String> getSmartDetectList() {
        return smartDetectList;
    }

    public String getSubType() {
        return subType;
    }

    public boolean hasLinkage() {
        return mHasLinkage;
    }

    /**
     * Matches "mute" anywhere in subType, so a subType such as "unmute" also returns true; a null
     * subType returns false.
     */
    public boolean hasMute() {
        if(subType != null) {
            return subType.contains("mute");
        }
        return false;
    }

    /**
     * Built from the id alone, the one field equals compares, so equal messages hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (getId() ^ (getId() >>> 32));
        return result;
    }

    public boolean isHasMoreInfo() {
        return hasMoreInfo;
    }

    public boolean isHasThumbUrl() {
        return hasThumbUrl;
    }

    public boolean isStopSosAlarm() {
        return isStopSosAlarm;
    }

    public void setAlarmMessageType(String alarmMessageType) {
        this.mUniAlarmMessageType = alarmMessageType;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setDetects(List<Detect> detects) {
        this.detects = detects;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.mHasLinkage = hasLinkage;
    }

    public void setHasMoreInfo(boolean hasMoreInfo) {
        this.hasMoreInfo = hasMoreInfo;
    }

    public void setHasThumbUrl(boolean hasThumbUrl) {
        this.hasThumbUrl = hasThumbUrl;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public void setLrecordStopTime(String lrecordStopTime) {
        this.lrecordStopTime = lrecordStopTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    /**
     * Unlike setSmartDetectList, this accepts null, after which getPicurlArray returns null and
     * clone skips the copy.
     */
    public void setPicurlArray(List<String> picurls) {
        this.picurlArray = picurls;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Ignores null, so smartDetectList keeps its last list and getSmartDetectList never returns
     * null. A non-null list is stored as given, so later changes the caller makes to it show here.
     */
    public void setSmartDetectList(List<String> smartDetectList) {
        if(smartDetectList == null) {
            return;
        }
        this.smartDetectList = smartDetectList;
    }

    public void setStopSosAlarm(boolean isStopSosAlarm) {
        this.isStopSosAlarm = isStopSosAlarm;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Lists the alarm fields plus the inherited mMsgType, alert body and title, and prints "null"
     * when mMsgType is null; picurlArray, smartDetectList and detects are left out.
     */
    @Override
    public String toString() {
        return "UniAlarmMessageInfo{" + ", deviceId='" + deviceId + '\'' + ", childId='" + childId + '\'' + ", childType='"
                + childType + '\'' + ", name='" + name + '\'' + ", mUniAlarmMessageType='" + mUniAlarmMessageType
                + '\'' + ", mHasLinkage=" + mHasLinkage + ", mDescription='" + mDescription + '\'' + ", queryFlag=" + queryFlag
                + ", region='" + region + '\'' + ", recordId=" + recordId + ", remark='" + remark + '\'' + ", labelType='" + labelType
                + '\'' + ", serverTime=" + serverTime + ", isStopSosAlarm=" + isStopSosAlarm + ", lrecordStopTime='"
                + lrecordStopTime + '\'' + ", isReportErrorAlarm=" + isReportErrorAlarm + ", notifyId=" + notifyId
                + ", subType='" + subType + '\'' + ", hasThumbUrl=" + hasThumbUrl + ", hasMoreInfo=" + hasMoreInfo + ", UniMessageInfo mMsgType ="
                + ((mMsgType !=null) ? mMsgType.toString(): "null") + ", UniMessageInfo body ="
                + getAlertBody() + ", UniMessageInfo title =" + getTitle()+'}';
    }

    /**
     * Requires detects to hold a list that accepts add, because detects starts null and is read
     * here without a check. The first entry whose type equals the given type gets the new result;
     * if none matches, a new Detect is appended. For example, on [{type "1", result "0"}],
     * updateDetect("1", "1") changes that entry's result to "1", while updateDetect("2", "1") adds
     * a second entry. A null or empty type never matches, so each such call appends another entry.
     */
    public void updateDetect(String type, String result) {
        List<Detect> detects = getDetects();
        boolean isExist = false;
        for (Detect detect: detects) {
            if(!TextUtils.isEmpty(type) && type.equals(detect.type)) {
                isExist = true;
                detect.result = result;
                break;
            }
        }

        if(!isExist) {
            Detect detect = new Detect();
            detect.type = type;
            detect.result = result;

            detects.add(detect);
        }
        // The list was changed in place, so this assignment stores the same list again.
        setDetects(detects);
    }
}
