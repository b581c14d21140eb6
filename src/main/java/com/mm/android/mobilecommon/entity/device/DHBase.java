/*
 * Holds the common identity of a listed item as text: device id, name, product id and a type
 * string, with a DHType enum naming two kinds of item.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHBase implements Serializable {
    /** The kind of a listed thing: a device of the device SDK or an IoT product. */
    public enum DHType {
        DHDevice, DHIot
    }

    private String deviceId;
    private String name;
    private String productId;
    /**
     * Stored as plain text; setType accepts any string, not only DHType names.
     */
    private String type;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
