/*
 * A device event with one code and, by constructor, either a Bundle or a device with a text;
 * whatever a constructor doesn't set stays null. The five SDCARD constants are shared code strings
 * for card states.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceEvent extends BaseEvent2 {
    public static final String SDCARD_RECOVERED = "sdcard_recovered";
    public static final String SDCARD_RECOVER_FAIL = "sdcard_recover_fail";
    public static final String SDCARD_ABNORMAL = "sdcard_abnormal";
    public static final String SDCARD_NORMAL = "sdcard_normal";
    public static final String SDCARD_EMPTY = "sdcard_empty";

    /**
     * Filled only by the bundle constructor or the setter; the device-and-info constructor leaves
     * it null.
     */
    private Bundle bundle;

    public DHDevice device;
    public String info;

    public DeviceEvent(String code) {
        super(code);
    }

    /** A text to show for the device. */
    public DeviceEvent(String code, DHDevice device, String info) {
        super(code);
        this.device = device;
        this.info = info;
    }

    public DeviceEvent(String code, Bundle bundle) {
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
