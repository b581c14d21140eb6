/*
 * Carries nothing but a code, passed to the base event.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class DeviceSortEvent extends BaseEvent2 {

    public DeviceSortEvent(String code) {
        super(code);
    }
}
