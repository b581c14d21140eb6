package com.mm.android.react.param;

import java.io.Serializable;

/**
 * Parameters of an RN protocol call, filled from its JSON by field name.
 */
public class SweeperMessageInfo implements Serializable {
    private java.util.List<String> alarmId;

    public java.util.List<String> getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(java.util.List<String> alarmId) {
        this.alarmId = alarmId;
    }
}
