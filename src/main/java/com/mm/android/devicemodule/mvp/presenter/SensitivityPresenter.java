package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.PageView;
import com.mm.android.devicemodule.devicemanager.constract.PeriodView2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;
import java.lang.ref.WeakReference;

/**
 * The cross-line motion sensitivity of a channel ("device_id", "channel_id"): levels 1 to 5, or 6
 * with the mobile-detect ability ("HAS_MOBILE_DETECT_ABILITY"). The page starts from the level its
 * caller passes ("DETECTION_SENSITIVITY_LEVEL"); a saved level is set on the cloud
 * (transfer.alarm.MotionDetectSensitiveSet) and handed back.
 */
public class SensitivityPresenter<V extends PeriodView2> implements PageView {
    private static final int TIMEOUT = 20000;

    private final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private String channelId;
    private int level;
    private boolean sixLevels;

    public SensitivityPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        level = intent.getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1);
        sixLevels = intent.getBooleanExtra("HAS_MOBILE_DETECT_ABILITY", false);
    }

    /** Lists the levels and marks the current one; an unknown level shows the failure view. */
    @Override
    public void reload() {
        V v = view.get();
        if (v == null) {
            return;
        }
        int max = sixLevels ? 6 : 5;
        List<String> levels = new ArrayList<>();
        for (int i = 1; i <= max; i++) {
            levels.add(String.valueOf(i));
        }
        v.showPeriods(levels);
        if (level >= 1 && level <= max) {
            v.setPeriodMode(level);
            v.setEnabled(true);
        } else {
            v.setEnabled(false);
        }
    }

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
                    v.setWeekday(page);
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
