/*
 * Holds just a code, passed on to the base class.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class RefreshDeviceListEvent extends BaseEvent2 {

    public RefreshDeviceListEvent(String code) {
        super(code);
    }
}
