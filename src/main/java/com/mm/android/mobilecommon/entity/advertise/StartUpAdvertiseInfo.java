/*
 * Serializable holder for one start-up advertisement: an id, picture and link addresses, a logo
 * picture, a title, a countdown, and start and end times. Every field is a String with a plain
 * getter and setter. Numeric and time values such as countDown, startTime and endTime must
 * therefore be parsed by callers, and no format is enforced here.
 */
package com.mm.android.mobilecommon.entity.advertise;

import java.io.Serializable;

public class StartUpAdvertiseInfo implements Serializable {
    private String advertId;
    private String advertPicUrl;
    private String advertUrl;
    /**
     * Stored as a String, so reading it as a number needs a parse that can fail on empty or
     * non-digit text.
     */
    private String countDown;
    /**
     * Start and end times are independent fields; nothing checks that the start precedes the end.
     */
    private String endTime;
    private String logoPicUrl;
    private String startTime;
    private String title;

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getAdvertPicUrl() {
        return advertPicUrl;
    }

    public void setAdvertPicUrl(String advertPicUrl) {
        this.advertPicUrl = advertPicUrl;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
