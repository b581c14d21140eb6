package com.mm.android.mobilecommon.eventbus.event;

/** A thing of a device changed; the code is the device id. */
public class ChannelEvent extends BaseEvent2 {
    private final String productId;

    public ChannelEvent(String deviceId, String productId) {
        super(deviceId);
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
