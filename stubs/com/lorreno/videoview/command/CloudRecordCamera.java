// Stand-in for the media engine's cloud-record source (a record kept in the cloud, played by its
// URL from an offset); see GUIDE.md. It holds the device channel, the record and its time range.
package com.lorreno.videoview.command;

public class CloudRecordCamera extends EncryptCamera {
    private final String deviceId;
    private final int channelId;
    private String recordId;
    private String url;
    private long recordStartTime;
    private long recordEndTime;
    private int startTime;

    public CloudRecordCamera(String deviceId, int channelId) {
        this.deviceId = deviceId;
        this.channelId = channelId;
    }

    @Override
    public boolean isRecord() {
        return true;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Start and end of the record, in ms. */
    public long getRecordStartTime() {
        return recordStartTime;
    }

    public long getRecordEndTime() {
        return recordEndTime;
    }

    public void setRecordTime(long startTime, long endTime) {
        this.recordStartTime = startTime;
        this.recordEndTime = endTime;
    }

    /** Offset into the record the player starts at, in seconds. */
    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
