/*
 * Serializable bean for one video record, from the cloud or from a device: its time span, size,
 * file name, stream and event type, channel, and the login data used to reach it. The id is kept
 * as text and read two ways, getStringId as given and getId as a number. RecordEventType maps each
 * query kind to the string a query sends, and RecordType tells device records from cloud ones. The
 * fields have plain getters and setters, except id, set by setId, and uuid, which has only a
 * getter.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import java.io.Serializable;

public class RecordInfo implements Serializable {
    private String backgroudThumbUrl;
    private String channelIndex;
    private String channelName;
    private String cloudUrl;
    private int devPlatform;
    private String deviceSnCode;
    private int encryptMode;
    private long endTime;
    private RecordEventType eventType;
    private String fileName;
    private String id;
    private boolean ipRecord;
    private long loginSuccessHandle;
    private String password;
    private String region;
    /**
     * A long, so record sizes beyond the int range still fit.
     */
    private long size;
    private long startTime;
    private String streamType;
    private String subType;
    private RecordType type;
    private String username;
    /**
     * No setter, so it stays null unless filled by deserialization or reflection.
     */
    private String uuid;

    public String getBackgroudThumbUrl() {
        return backgroudThumbUrl;
    }

    public void setBackgroudThumbUrl(String backgroudThumbUrl) {
        this.backgroudThumbUrl = backgroudThumbUrl;
    }

    public String getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(String channelIndex) {
        this.channelIndex = channelIndex;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public RecordEventType getEventType() {
        return eventType;
    }

    public void setEventType(RecordEventType eventType) {
        this.eventType = eventType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }



    public boolean isIpRecord() {
        return ipRecord;
    }

    public void setIpRecord(boolean ipRecord) {
        this.ipRecord = ipRecord;
    }

    public long getLoginSuccessHandle() {
        return loginSuccessHandle;
    }

    public void setLoginSuccessHandle(long loginSuccessHandle) {
        this.loginSuccessHandle = loginSuccessHandle;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }


    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public RecordType getType() {
        return type;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The kinds of record a query asks for. The description is the type as the query sends it: the
     * cloud's record type code for cloud kinds, the event name for device kinds, empty for all cloud records.
     */
    public enum RecordEventType {
        /**
         * CloudAll sends an empty type while All, DeviceAll and SaasDeviceAll all send "All", so
         * the description alone cannot tell those three apart; compare the constants instead.
         * Cloud codes are numeric strings, for example CloudAlarmMsg sends "1000".
         */
        All("All"), CloudAll(""), CloudManual("1"), CloudVideoMsg("2"), CloudAlarmMsg("1000"), CloudHeaderDetect("1001"),
        CloudVehicle("1002"), CloudFace("1003"), CloudAbnormalSound("1004"), CloudTimeRecord("2000"),
        CloudHeaderRecord("6001"), DeviceAll("All"), DeviceNormal("Normal"), DeviceDetect("Detect"), DeviceEvent("Event"),
        DeviceManual("Manual"), DeviceHuman("Human"), DeviceHeaderDetect("HeaderDetect"), SaasDeviceAll("All");

        /**
         * Final and set once by the constructor, so each constant's description never changes.
         */
        private final String description;

        RecordEventType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * DeviceLocal marks a record stored on the device, PublicCloud one stored in the cloud.
     */
    public enum RecordType {
        DeviceLocal, PublicCloud
    }


    /** The record id as the server or device gave it. */
    public String getStringId() {
        return id;
    }

    /**
     * The only setter for id; getStringId and getId both read what it stores.
     */
    public void setId(String id) {
        this.id = id;
    }

    /** The record id as a number, 0 when it is none. */
    public long getId() {
        // Null or empty gives 0 without parsing; otherwise the trimmed text is parsed, so " 42 "
        // gives 42, while blank text, "abc" or a value beyond the long range throws
        // NumberFormatException and also yields 0. A real id of 0 therefore looks the same as no
        // id.
        try {
            return id == null || id.isEmpty() ? 0 : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
