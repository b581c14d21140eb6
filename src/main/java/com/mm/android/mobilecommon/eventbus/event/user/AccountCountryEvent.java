/*
 * Pairs an account with its country code in public mutable fields; not a BaseEvent2.
 */
package com.mm.android.mobilecommon.eventbus.event.user;

public class AccountCountryEvent {
    public String account;
    public String countryCode;

    public AccountCountryEvent(String account, String countryCode) {
        this.account = account;
        this.countryCode = countryCode;
    }
}
