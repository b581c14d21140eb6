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
