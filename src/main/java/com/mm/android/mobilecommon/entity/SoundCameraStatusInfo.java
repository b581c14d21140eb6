/*
 * Serializable status snapshot for one device: an enable flag, a countdown time and the client's
 * local time, each stored unchanged by its setter.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class SoundCameraStatusInfo implements Serializable {
    /**
     * Primitive long, so it reads 0 until set.
     */
    private long clientLocalTime;
    /**
     * Boxed Integer, so an absent countdown stays null; unboxing it into an int without a null
     * check throws.
     */
    private Integer countDownTime;
    private String deviceId;
    private boolean enable;

    public long getClientLocalTime() {
        return clientLocalTime;
    }

    public void setClientLocalTime(long clientLocalTime) {
        this.clientLocalTime = clientLocalTime;
    }

    public Integer getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(Integer countDownTime) {
        this.countDownTime = countDownTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
