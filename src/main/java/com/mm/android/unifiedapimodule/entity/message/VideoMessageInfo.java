/*
 * A message subclass for a device recording. It has public fields for the channel name, picture
 * URL and RecordInfo. Private fields with accessors hold the device serial, channel index, record
 * id and region.
 */
package com.mm.android.unifiedapimodule.entity.message;

import com.mm.android.mobilecommon.entity.RecordInfo;

/**
 * A video message: a short recording a device pushed, with the channel it came from.
 */
public class VideoMessageInfo extends UniMessageInfo {
    /**
     * These three are public fields. Only mPicUrl has a setter and none has a getter, so readers
     * use the fields directly.
     */
    public String mChannelName;
    public String mPicUrl;
    public RecordInfo mRecordInfo;

    private String deviceSnCode;
    private String channeIndex;
    private long recordId;
    private String region;

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public String getChanneIndex() {
        return channeIndex;
    }

    public void setChanneIndex(String channeIndex) {
        this.channeIndex = channeIndex;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }
}
