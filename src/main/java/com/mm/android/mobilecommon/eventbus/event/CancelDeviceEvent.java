/*
 * Event whose only content is its code, with no extra data.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class CancelDeviceEvent extends BaseEvent2 {

    public CancelDeviceEvent(String code) {
        super(code);
    }
}
