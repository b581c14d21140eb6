/*
 * Serializable record linking a device, a channel and an alarm id, with an int read flag. Getters
 * and setters store values as given.
 */
package com.mm.android.unifiedapimodule.entity.message.dbEntity;

import java.io.Serializable;

/**
 * A stored alarm of a device channel. checked 1 is read.
 */
public class ChannelAlarmMessage implements Serializable {
    private String deviceId;
    private String channelId;
    /**
     * A String here, while ApAlarmMessage holds its alarm id as a long.
     */
    private String alarmId;
    /**
     * Defaults to 0, so a record is unread until setChecked(1) is called.
     */
    private int checked;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
