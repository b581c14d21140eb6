/*
 * Pairs one id with a list of alarm ids. Both setters store the value as passed, so the list can
 * be null or shared with the caller.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;
import java.util.List;

public class HomeAlarmMessageIds implements Serializable {
    private List<String> alarmId;
    private String id;

    public List<String> getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(List<String> alarmId) {
        this.alarmId = alarmId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
