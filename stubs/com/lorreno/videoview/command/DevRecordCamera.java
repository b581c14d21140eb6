// Stand-in for the media engine's device-record source (a recording kept on the device, played
// from a start time); see GUIDE.md. It holds the range and the offset the player starts at.
package com.lorreno.videoview.command;

public class DevRecordCamera extends VideoCommand {
    private long recordStartTime;
    private long recordEndTime;
    private int offsetTimeForNvrRecord;

    @Override
    public boolean isRecord() {
        return true;
    }

    public long getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public long getRecordEndTime() {
        return recordEndTime;
    }

    public void setRecordEndTime(long recordEndTime) {
        this.recordEndTime = recordEndTime;
    }

    public int getOffsetTimeForNvrRecord() {
        return offsetTimeForNvrRecord;
    }

    public void setOffsetTimeForNvrRecord(int offsetTimeForNvrRecord) {
        this.offsetTimeForNvrRecord = offsetTimeForNvrRecord;
    }

    // a LAN device's SD-card record, played from a start time with the device login
    private String deviceSn;
    private String channelId;
    private String fileName;
    private long startTime;
    private long endTime;
    private boolean encrypt;
    private String streamType;
    private int offsetTime;
    private String backupDid;
    private int plat;
    private String username;
    private String pwd;

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /** Where the player starts, in ms since 1970. */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    /** Where a file record starts, in seconds into the file. */
    public int getOffsetTime() {
        return offsetTime;
    }

    /** Seconds after the record's start. */
    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    public void setBackupDid(String backupDid) {
        this.backupDid = backupDid;
    }

    public void setPlat(int plat) {
        this.plat = plat;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }
}
