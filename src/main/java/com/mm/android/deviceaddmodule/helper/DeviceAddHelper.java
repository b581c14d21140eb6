package com.mm.android.deviceaddmodule.helper;

import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * Shared helpers of the add-device pages; events of the add flow are recorded in the app log.
 */
public class DeviceAddHelper {
    private static final String TAG = "DeviceAddEvent";

    public static void reportResult(boolean success, String error, String event, String category, double longitude, double latitude) {
        LogUtils.info(TAG, event + " category=" + category + " success=" + success + " error=" + error
                + " longitude=" + longitude + " latitude=" + latitude);
    }
}
