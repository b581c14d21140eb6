/*
 * Unlike AccountChangeEvent, takes its code from the caller and carries nothing else.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class AccountChangedEvent extends BaseEvent2 {

    public AccountChangedEvent(String code) {
        super(code);
    }
}
