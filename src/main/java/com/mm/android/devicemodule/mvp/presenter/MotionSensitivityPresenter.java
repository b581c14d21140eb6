package com.mm.android.devicemodule.mvp.presenter;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.SensitivityInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;

/**
 * What the motion sensitivity pages share: the channel ("device_id", "channel_id"), its level 1 to
 * 5, or 6 with the mobile-detect ability ("HAS_MOBILE_DETECT_ABILITY"), starting from the level the
 * caller passes ("DETECTION_SENSITIVITY_LEVEL"); a picked level is set on the cloud
 * (transfer.alarm.MotionDetectSensitiveSet) and handed back by the page.
 */
public abstract class MotionSensitivityPresenter<V extends MvpView> implements BasePresenter {
    private static final int TIMEOUT = 20000;

    protected final WeakReference<V> view;
    private final CloudCalls calls = new CloudCalls();
    private String deviceId;
    private String channelId;
    protected int level;
    protected boolean sixLevels;

    protected MotionSensitivityPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        level = intent.getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1);
        sixLevels = intent.getBooleanExtra("HAS_MOBILE_DETECT_ABILITY", false);
    }

    /** Sets the level on the channel; once set, the page hands it back to its caller. */
    public void saveLevel(final int newLevel) {
        calls.save(view, new CloudCalls.Call<Boolean>() {
            @Override
            public Boolean run() throws BusinessException {
                return ProviderLocator.getSaasProvider().setMotionDetectSensitive(deviceId, channelId, newLevel, TIMEOUT);
            }
        }, new CloudCalls.Saved<V>() {
            @Override
            public void saved(V v) {
                level = newLevel;
                handBack(v, newLevel);
            }
        });
    }

    /** What a detection page does with the motion sensitivity level read (-1: none read). */
    public interface LevelRead<V> {
        void read(V view, int level);
    }

    /**
     * Reads the channel's motion detection level as the device reports it (getCommonSensitivity:
     * transfer.device.CommonSensitivityQuery of the motionDetect type, its gear) and hands it to
     * the detection page, which shows it and hands it on to the level page.
     */
    public static <V> void readLevel(CloudCalls calls, final WeakReference<V> view, final String deviceId,
                                     final String channelId, final LevelRead<V> read) {
        calls.run(new CloudCalls.Call<Integer>() {
            @Override
            public Integer run() throws BusinessException {
                SensitivityInfo info = ProviderLocator.getSaasProvider().getCommonSensitivity(deviceId,
                        DHDevice.AbilitysSwitch.motionDetect.name(), channelId, TIMEOUT);
                try {
                    return info == null || info.getGear() == null ? -1 : Integer.parseInt(info.getGear().trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }, new CloudCalls.Done<Integer>() {
            @Override
            public void done(Integer level) {
                V v = view.get();
                if (v != null) {
                    read.read(v, level);
                }
            }

            @Override
            public void failed(BusinessException e) {
                done(-1);
            }
        });
    }

    /** Hands the level set back to the page's caller. */
    protected abstract void handBack(V v, int page);

    @Override
    public void onDestroy() {
        calls.dispose();
    }
}
