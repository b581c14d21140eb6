// Stand-in for the media engine's device-record source (a recording kept on the device, played
// from a start time); see GUIDE.md. It holds the range and the offset the player starts at.
package com.lorreno.videoview.command;

import com.lorreno.videoview.ChannelBase;

public class DevRecordCamera extends ChannelBase {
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
}
