/*
 * Passes the caller's code to the base event and carries no payload.
 */
package com.mm.android.mobilecommon.eventbus.event.message;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class MsgNotifyChangeEvent extends BaseEvent2 {

    public MsgNotifyChangeEvent(String code) {
        super(code);
    }
}
