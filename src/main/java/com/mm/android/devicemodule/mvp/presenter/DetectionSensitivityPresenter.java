package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.AlarmSettingView2;
import com.mm.android.devicemodule.devicemanager.constract.ScrollPageView;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * The motion detection sensitivity of a channel ("device_id", "channel_id"), level 1 to 5, or 6 on
 * devices with the mobile-detect ability ("HAS_MOBILE_DETECT_ABILITY"). The cloud only sets it
 * (transfer.alarm.MotionDetectSensitiveSet), so the page starts from the level its caller passes
 * ("DETECTION_SENSITIVITY_LEVEL").
 */
public class DetectionSensitivityPresenter<V extends AlarmSettingView2> implements ScrollPageView {
    private static final int TIMEOUT = 20000;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private String channelId;
    private int level;
    private boolean sixLevels;

    public DetectionSensitivityPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        level = intent.getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1);
        sixLevels = intent.getBooleanExtra("HAS_MOBILE_DETECT_ABILITY", false);
    }

    /** Shows the levels the device has and the current one; an unknown level shows the failure view. */
    @Override
    public void reload() {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.setMuteEnabled(sixLevels);
        if (level >= 1 && level <= (sixLevels ? 6 : 5)) {
            v.setVolumeLevel(level);
            v.setBrightness(level);
            v.setAlarmEnabled(true);
        } else {
            v.setAlarmEnabled(false);
        }
    }

    /** Sets the level on the channel; once set, the page hands it back to its caller. */
    @Override
    public void setPage(final int page) {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.showProgressDialog();
        calls.run(new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                // DeviceApi names the MotionDetectSensitiveSet call setDeviceFlag.
                return ProviderLocator.getSaasProvider().setDeviceFlag(deviceId, channelId, page, TIMEOUT);
            }
        }, new CloudCalls.Done<Boolean>() {
            @Override
            public void done(Boolean result) {
                level = page;
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.setRingVolume(page);
                }
            }

            @Override
            public void failed(BusinessException e) {
                V v = view.get();
                if (v != null) {
                    v.dismissProgressDialog();
                    v.showToastInfo(R.string.device_manager_save_failed);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
