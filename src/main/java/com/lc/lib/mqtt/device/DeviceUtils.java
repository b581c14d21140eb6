/*
 * Returns a device id that stays fixed once stored: the cached value from DataStoreHelper,
 * otherwise the Android ID, otherwise a random UUID.
 */
package com.lc.lib.mqtt.device;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.text.TextUtils;

import lib.toolkit.core.app.AppContext;

import com.lc.btl.helper.DataStoreHelper;

import java.util.UUID;

public class DeviceUtils {


    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String SP_MQTT_DEVICE_ID = "sp_mqtt_device_id";
        String sDeviceId = DataStoreHelper.getString(SP_MQTT_DEVICE_ID);
        if (TextUtils.isEmpty(sDeviceId)) {
            sDeviceId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(sDeviceId)) {
                sDeviceId = UUID.randomUUID().toString();
            }
            // Saved only when a new id was picked, so later calls skip the secure settings lookup.
            DataStoreHelper.putString(SP_MQTT_DEVICE_ID, sDeviceId);
        }
        return sDeviceId;
    }
}
