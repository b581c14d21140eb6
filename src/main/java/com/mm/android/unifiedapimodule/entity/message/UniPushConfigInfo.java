/*
 * Serializable holder of push settings with no logic. Status and timezone offset are ints;
 * language, time format and sound are strings. The receive periods are a list of strings whose
 * format is up to whoever fills it.
 */
package com.mm.android.unifiedapimodule.entity.message;

import java.io.Serializable;
import java.util.List;

/**
 * The user's push settings: on/off status, the periods in which pushes are received, sound and formats.
 */
public class UniPushConfigInfo implements Serializable {
    private int status;
    private String language;
    private String timeFormat;
    private String sound;
    private int timezoneOffset;
    /**
     * Stays null until setReceiveTime is called. The setter keeps the caller's list itself, so
     * later changes to that list show here too.
     */
    private List<String> receiveTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public List<String> getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(List<String> receiveTime) {
        this.receiveTime = receiveTime;
    }
}
