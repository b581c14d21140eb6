package com.mm.android.devicemodule.mvp.presenter;

import com.mm.android.devicemodule.devicemanager.constract.AlarmSettingView2;
import com.mm.android.devicemodule.devicemanager.constract.ScrollPageView;

/**
 * The motion detection sensitivity of a channel ("device_id", "channel_id"), level 1 to 5, or 6 on
 * devices with the mobile-detect ability ("HAS_MOBILE_DETECT_ABILITY"). The cloud only sets it
 * (transfer.alarm.MotionDetectSensitiveSet), so the page starts from the level its caller passes
 * ("DETECTION_SENSITIVITY_LEVEL").
 */
public class DetectionSensitivityPresenter<V extends AlarmSettingView2> extends MotionSensitivityPresenter<V> implements ScrollPageView {

    public DetectionSensitivityPresenter(V view) {
        super(view);
    }

    /** Shows the levels the device has and the current one; an unknown level shows the failure view. */
    @Override
    public void reload() {
        V v = view.get();
        if (v == null) {
            return;
        }
        v.setSixthLevelVisible(sixLevels);
        if (level >= 1 && level <= (sixLevels ? 6 : 5)) {
            v.setLoadedLevel(level);
            v.selectLevel(level);
            v.showLoadResult(true);
        } else {
            v.showLoadResult(false);
        }
    }

    @Override
    protected void handBack(V v, int page) {
        v.finishWithLevel(page);
    }
}
