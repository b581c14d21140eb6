package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.HashMap;

/**
 * Device settings requests of the settings sub pages. Each runs off the main thread and answers
 * through its handler: what 1 for success, what 0 with the exception as obj otherwise.
 */
public class DeviceSettingModel {
    private static final int TIMEOUT = 10000;

    /** Switches the device's TLS link (ability "TLSEncrypt") on or off. */
    public void setTlsEnable(final String deviceId, boolean enable, final LifecycleHandler<?> handler) {
        final AbilityStatusInfo statusInfo = new AbilityStatusInfo();
        HashMap<String, String> deviceMap = new HashMap<>();
        deviceMap.put("TLSEncrypt", enable ? "on" : "off");
        statusInfo.setDeviceMap(deviceMap);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onRequestSubmitted();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                try {
                    message.what = ProviderLocator.getSaasProvider()
                            .setAbilityStatus(deviceId, "", statusInfo, TIMEOUT) ? 1 : 0;
                } catch (Exception e) {
                    message.what = 0;
                    message.obj = e;
                }
                handler.sendMessage(message);
            }
        }).start();
    }
}
