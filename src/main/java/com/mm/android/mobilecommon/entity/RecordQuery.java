/*
 * Serializable set of parameters for one record search: the device and channel, the time window,
 * an event type or a list of types, paging values such as count, pageSize, maxCount and
 * nextRecordId, and the login, session or token data for access. Each field is independent, with a
 * plain getter and setter, and nothing here checks or combines them, so which fields matter
 * depends on the code that reads the query. The exceptions are username and password, public
 * fields with no accessors, and recordKey, which has only a getter.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.entity.RecordInfo.RecordEventType;
import java.io.Serializable;
import java.util.List;

public class RecordQuery implements Serializable {
    /**
     * Public and accessed directly, unlike the other fields here.
     */
    public String username;
    public String password;
    private String account;
    private String action;
    private int batchDuration;
    /**
     * Boxed Integer, so null can mean no channel given, unlike the int fields, which default to 0;
     * unboxing a null into an int throws NullPointerException.
     */
    private Integer channelId;
    private Integer channelIndex;
    /**
     * Count, maxCount and pageSize default to 0 when never set.
     */
    private int count;
    private int devPlatform;
    private String deviceId;
    private String deviceSn;
    private String deviceSnCode;
    /**
     * StartTime and endTime are plain longs; nothing here checks that the start comes before the
     * end.
     */
    private long endTime;
    /**
     * A single RecordEventType, whose getDescription gives the type text to send; CloudAlarmMsg,
     * for example, gives "1000".
     */
    private RecordEventType eventType;
    /**
     * A list of type strings kept apart from eventType; neither is derived from the other.
     */
    private List<String> eventTypes;
    private int gapDuration;
    private long loginHandle;
    private int maxCount;
    /**
     * A numeric record id as a long, while recordId below is a String; the two are separate
     * fields.
     */
    private long nextRecordId;
    private int pageSize;
    private boolean queryLocal;
    private String recordId;
    /**
     * No setter, so it stays null unless filled by deserialization or reflection.
     */
    private String recordKey;
    private String region;
    private String sessionId;
    private long startTime;
    private int streamType;
    private String token;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getBatchDuration() {
        return batchDuration;
    }

    public void setBatchDuration(int batchDuration) {
        this.batchDuration = batchDuration;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(Integer channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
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

    public List<String> getEventTypes() {
        return eventTypes;
    }

    public void setEventTypes(List<String> eventTypes) {
        this.eventTypes = eventTypes;
    }

    public int getGapDuration() {
        return gapDuration;
    }

    public void setGapDuration(int gapDuration) {
        this.gapDuration = gapDuration;
    }

    public long getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(long loginHandle) {
        this.loginHandle = loginHandle;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public long getNextRecordId() {
        return nextRecordId;
    }

    public void setNextRecordId(long nextRecordId) {
        this.nextRecordId = nextRecordId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Named getQueryLocal rather than isQueryLocal; false by default.
     */
    public boolean getQueryLocal() {
        return queryLocal;
    }

    public void setQueryLocal(boolean queryLocal) {
        this.queryLocal = queryLocal;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
