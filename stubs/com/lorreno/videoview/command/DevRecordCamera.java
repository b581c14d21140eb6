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

    private String fileName;
    private int offsetTime;
    private long startTime;

    /** The record's file on the card; empty when it plays by its time range. */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Where a file record starts, in seconds into the file. */
    public int getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    /** Where a record played by time starts, in ms. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
