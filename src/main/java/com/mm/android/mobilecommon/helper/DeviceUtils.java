package com.mm.android.mobilecommon.helper;

import com.mm.android.mobilecommon.entity.device.DHChannel;

/**
 * Device and channel checks.
 */
public class DeviceUtils extends com.mm.android.mobilecommon.device.DeviceUtils {

    private DeviceUtils() {
    }

    /** Whether a shared channel was granted the function (its share functions, comma separated). */
    public static boolean hasFunction(DHChannel channel, String function) {
        if (channel == null || channel.getShareFunctions() == null) {
            return false;
        }
        for (String f : channel.getShareFunctions().split(",")) {
            if (f.trim().equals(function)) {
                return true;
            }
        }
        return false;
    }
}
