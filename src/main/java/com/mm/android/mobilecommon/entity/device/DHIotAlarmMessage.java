/*
 * A plain Serializable record of one IoT alarm message: the alarm id, device id, product id,
 * message text and an int read marker, each with a getter and setter.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHIotAlarmMessage implements Serializable {
    private String alarmId;
    private String deviceId;
    private String message;
    private String productId;
    /**
     * Kept as an int rather than a boolean, and the setter stores any value unchanged.
     */
    private int read;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

}
