/*
 * Carries no data; the base class gets the class name as its fixed code.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

/** The account logged in changed. */
public class AccountChangeEvent extends BaseEvent2 {
    public AccountChangeEvent() {
        super("AccountChangeEvent");
    }
}
