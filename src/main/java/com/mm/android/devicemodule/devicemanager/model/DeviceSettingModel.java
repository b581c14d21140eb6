package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

    /** The SIM contact numbers of a cellular device (transfer.device.SIMContactGet); obj is an ArrayList. */
    public void getContactPhones(final String deviceId, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                // DeviceApi names the SIMContactGet call getDeviceNames.
                return new ArrayList<>(ProviderLocator.getSaasProvider().getDeviceNames(deviceId, TIMEOUT));
            }
        });
    }

    /** Writes the SIM contact numbers, each to the slot of its position (transfer.device.SIMContactSet). */
    public void setContactPhones(final String deviceId, final List<String> phones, Handler handler) {
        request(handler, new Request() {
            @Override
            public Object run() throws BusinessException {
                // and the SIMContactSet call setDeviceEnabledList.
                return ProviderLocator.getSaasProvider().setDeviceEnabledList(deviceId, phones, TIMEOUT);
            }
        });
    }

    private interface Request {
        Object run() throws BusinessException;
    }

    /** Runs the request off the main thread and answers what 1 with its result, or what 0 with the exception. */
    private static void request(final Handler handler, final Request request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                try {
                    message.obj = request.run();
                    message.what = 1;
                } catch (Exception e) {
                    message.what = 0;
                    message.obj = e;
                }
                handler.sendMessage(message);
            }
        }).start();
    }
}
