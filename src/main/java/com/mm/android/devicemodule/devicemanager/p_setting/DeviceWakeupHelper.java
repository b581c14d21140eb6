package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Wakes a sleeping (dormant) device before its settings page reads it; the page waits with its
 * wake-up view meanwhile. An awake device, or a page told not to wake it, completes at once.
 */
public class DeviceWakeupHelper {

    public interface Callback {
        void onComplete();
    }

    private final String deviceId;
    private Handler handler;

    public DeviceWakeupHelper(Activity activity, String deviceId) {
        this.deviceId = deviceId;
    }

    public void startWakeup(boolean wakeup, final Callback callback) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (handler == this) {
                    callback.onComplete();
                }
            }
        };
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        if (wakeup && device != null && device.hasAbility("Dormant") && !device.isOffline()) {
            ProviderLocator.getDhDeviceNetProvider().sendExitDormant(deviceId, handler);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
