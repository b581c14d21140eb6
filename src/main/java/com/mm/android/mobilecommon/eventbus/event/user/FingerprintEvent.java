/*
 * A fingerprint and login event: a code plus an optional Bundle. The constants give shared code
 * strings for identify, auth, login and cancel outcomes, with EXTRAS as a further name. The bundle
 * is null unless the two-argument constructor or setBundle supplies it, so subscribers reading it
 * must allow for null.
 */
package com.mm.android.mobilecommon.eventbus.event.user;

import android.os.Bundle;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class FingerprintEvent extends BaseEvent2 {
    public static final String IDENTIFY_FAILED = "identify_failed";
    public static final String IDENTIFY_SUCCEED = "identify_succeed";
    public static final String IDENTIFY_TRY_LATER = "identify_try_later";
    public static final String IDENTIFY_NOT_MATCH = "identify_not_match";
    public static final String CANCEL_IDENTIFY = "cancel_identify";
    public static final String CLOSE_SUCCESS = "close_success";
    public static final String VERIFY_FAILED = "verify_failed";
    public static final String IDENTIFY_LOCKED = "identify_locked";
    public static final String IDENTIFY_READY = "identify_ready";
    public static final String AUTH_SUCCEED = "auth_succeed";
    public static final String AUTH_FAILED = "auth_failed";
    public static final String AUTH_ERROR = "auth_error";
    public static final String LOGIN_FINISH = "login_finish";
    public static final String LOGIN_RESULT = "login_result";
    /**
     * WRONG_TIMES_EXCEEDED and IDENTIFY_LOCKED are separate strings, so a subscriber comparing
     * with one does not match the other.
     */
    public static final String WRONG_TIMES_EXCEEDED = "wrong_times_exceeded";
    public static final String CANCEL_AUTH = "cancel_auth";
    public static final String EXTRAS = "extras";

    /**
     * Set only by the two-argument constructor or the setter; the one-argument constructor leaves
     * it null.
     */
    private Bundle bundle;

    public FingerprintEvent(String code) {
        super(code);
    }

    public FingerprintEvent(String code, Bundle bundle) {
        super(code);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
