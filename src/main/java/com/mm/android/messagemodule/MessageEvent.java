package com.mm.android.messagemodule;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

/** A message-module event named by its code (e.g. AppFlags.backToMainDeviceTabAction). */
public class MessageEvent extends BaseEvent2 {

    public MessageEvent(String code) {
        super(code);
    }
}
