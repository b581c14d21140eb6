package com.mm.android.mobilecommon.eventbus.event;

/** An IoT device was removed from the account. */
public class CancelIotDeviceEvent extends BaseEvent2 {
    private final String productId;

    public CancelIotDeviceEvent(String deviceId, String productId) {
        // The device id becomes the code, so getDeviceId, getCode and each BaseEvent2 accessor
        // return the same value.
        super(deviceId);
        this.productId = productId;
    }

    public String getDeviceId() {
        return code;
    }

    public String getProductId() {
        return productId;
    }
}
