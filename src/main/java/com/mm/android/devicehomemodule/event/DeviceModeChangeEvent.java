/*
 * Event bus event carrying an action string and an optional Bundle; bundle stays null until
 * setBundle is called, and ACTION_CHANGE_DEVICE_MODE is the action it defines.
 */
package com.mm.android.devicehomemodule.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;

public class DeviceModeChangeEvent extends BaseEvent2 {

    public static String ACTION_CHANGE_DEVICE_MODE = "change_device_mode_action";

    Bundle bundle;

    public DeviceModeChangeEvent(String action) {
        super(action);

    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
