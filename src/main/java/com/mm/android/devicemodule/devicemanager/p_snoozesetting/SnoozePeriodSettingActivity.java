/*
 * Single-period editor for snooze schedules: it keeps PeriodSettingActivity's behaviour and only
 * supplies a SnoozePeriodSettingPresenter bound to this activity as its setting presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_snoozesetting;

import com.mm.android.devicemodule.devicemanager.constract.ModeSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.presenter.SnoozePeriodSettingPresenter;

public class SnoozePeriodSettingActivity extends PeriodSettingActivity {

    @Override
    public ModeSelectView createSettingPresenter() {
        return new SnoozePeriodSettingPresenter<>(this);
    }
}
