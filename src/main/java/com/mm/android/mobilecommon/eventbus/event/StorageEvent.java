/*
 * A storage event: a code and an optional Bundle, null unless a constructor or the setter gives
 * one. The five ACTION constants are shared code strings for format success and error, status
 * changed and updated, and the storage total.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

public class StorageEvent extends BaseEvent2 {
    public static final String ACTION_FORMAT_SUCCESS = "action_format_success";
    public static final String ACTION_FORMAT_ERROR = "action_format_error";
    public static final String ACTION_STATUS_CHANGED = "action_status_changed";
    public static final String ACTION_STATUS_UPDATED = "action_status_updated";
    public static final String ACTION_STORAGE_TOTAL = "action_storage_total";

    private Bundle bundle;

    public StorageEvent(String code) {
        super(code);
    }

    public StorageEvent(String code, Bundle bundle) {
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
