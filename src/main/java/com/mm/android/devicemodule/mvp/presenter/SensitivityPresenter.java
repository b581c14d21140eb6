package com.mm.android.devicemodule.mvp.presenter;

import com.mm.android.devicemodule.devicemanager.constract.PageView;
import com.mm.android.devicemodule.devicemanager.constract.PeriodView2;

import java.util.ArrayList;
import java.util.List;

/**
 * The cross-line motion sensitivity of a channel ("device_id", "channel_id"): levels 1 to 5, or 6
 * with the mobile-detect ability ("HAS_MOBILE_DETECT_ABILITY"). The page starts from the level its
 * caller passes ("DETECTION_SENSITIVITY_LEVEL"); a saved level is set on the cloud
 * (transfer.alarm.MotionDetectSensitiveSet) and handed back.
 */
public class SensitivityPresenter<V extends PeriodView2> extends MotionSensitivityPresenter<V> implements PageView {

    public SensitivityPresenter(V view) {
        super(view);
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
        v.showLevels(levels);
        if (level >= 1 && level <= max) {
            v.showLevel(level);
            v.showContent(true);
        } else {
            v.showContent(false);
        }
    }

    @Override
    protected void handBack(V v, int page) {
        v.returnLevel(page);
    }
}
