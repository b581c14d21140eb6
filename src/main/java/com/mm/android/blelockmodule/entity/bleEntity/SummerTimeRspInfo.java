package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * The lock's daylight saving answer: its city id and time zone index, whether daylight saving is
 * on, and the begin and end times in seconds.
 */
public class SummerTimeRspInfo extends DataInfo {

    public int timeZoneId;
    public int timeZoneIndex;
    public boolean enable;
    public long beginTime;
    public long endTime;
    /** City id of the lock's time zone, and its summer-time shift in minutes. */
    public int cityId;
    public int dstDiff;
    /** Whether the lock supports time-zone updates, and whether it lets the app update it (null: not told). */
    public boolean supported;
    public Boolean autoUpdate;

    public boolean isSupported() {
        return supported;
    }

    public boolean isAutoUpdateEnabled(boolean whenNotTold) {
        return autoUpdate == null ? whenNotTold : autoUpdate;
    }

    public boolean isEnable() {
        return enable;
    }

    public long getBeginTimeMs() {
        return beginTime * 1000;
    }

    public long getEndTimeMs() {
        return endTime * 1000;
    }

    @Override
    public String toString() {
        return "SummerTimeRspInfo{timeZoneId=" + timeZoneId + ", timeZoneIndex=" + timeZoneIndex
                + ", enable=" + enable + ", beginTime=" + beginTime + ", endTime=" + endTime + "}";
    }
}
