/*
 * Carries no payload; its code is always the class name string.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

/** The account was cancelled. */
public class LogOffEvent extends BaseEvent2 {
    public LogOffEvent() {
        super("LogOffEvent");
    }
}
