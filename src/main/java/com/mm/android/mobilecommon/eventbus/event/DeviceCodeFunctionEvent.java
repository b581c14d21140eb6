/*
 * Carries only a code, handed to the base event class.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class DeviceCodeFunctionEvent extends BaseEvent2 {

    public DeviceCodeFunctionEvent(String code) {
        super(code);
    }
}
