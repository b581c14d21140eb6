/*
 * Reports that one property of a device channel changed, naming the device, the channel, the
 * property and its new value. Each is a private string behind a getter and setter.
 */
package com.mm.android.react.param;

import java.io.Serializable;

/**
 * Parameters of an RN protocol call, filled from its JSON by field name.
 */
public class PropertyChangedInfo implements Serializable {
    private String deviceId;
    private String channelId;
    private String property;
    /**
     * Held as a string whatever the property's kind; nothing here converts it or checks it against
     * the property named above.
     */
    private String value;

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

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
