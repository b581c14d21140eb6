/*
 * Carries just a code; the two fingerprint-check constants are shared code strings for the second
 * and third check.
 */
package com.mm.android.mobilecommon.eventbus.event.user;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class ActionEvent extends BaseEvent2 {
    public static final String CHECK_FINGERPRINT_SECOND = "check_fingerprint_second";
    public static final String CHECK_FINGERPRINT_THIRD = "check_fingerprint_third";

    public ActionEvent(String code) {
        super(code);
    }
}
