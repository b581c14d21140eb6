/*
 * Builds the argument Bundle for a device or child setting page.
 */
package com.mm.android.devicehomemodule.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.mobilecommon.common.Constants;

public class DeviceBundleHelper {
    public static int DEFAULT_REQUEST_CODE = 100;

    public static Bundle buildArguments(Constants.ChildType type, String deviceId, String channelId, Constants.DeviceSettingType typeValue, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        // A child id is kept only when it is non-empty, not "-1" and typed; an AP type stores it
        // as ap_id, any other type as channel_id.
        if (!(TextUtils.isEmpty(channelId) || "-1".equalsIgnoreCase(channelId) || type == null)) {
            if (type == Constants.ChildType.AP) {
                bundle.putString("ap_id", channelId);
            } else {
                bundle.putString("channel_id", channelId);
            }
        }
        // Stored by ordinal, so typeValue must be non-null.
        bundle.putInt("DEVICE_SETTING_TYPE_PARAM", typeValue.ordinal());
        bundle.putInt("request_code", requestCode);
        return bundle;
    }
}
