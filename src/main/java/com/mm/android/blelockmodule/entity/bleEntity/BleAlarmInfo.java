/*
 * Pairs a count with a list of AlarmDetailInfo entries. Count is stored apart from the list, so
 * nothing here keeps the two equal, and the list is null until set.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class BleAlarmInfo extends DataInfo {

    private int count;

    private List<AlarmDetailInfo> alarmDetailInfos;

    public List<AlarmDetailInfo> getAlarmDetailInfos() {
        return alarmDetailInfos;
    }

    public int getCount() {
        return count;
    }

    public void setAlarmDetailInfos(List<AlarmDetailInfo> alarmDetailInfos) {
        this.alarmDetailInfos = alarmDetailInfos;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
