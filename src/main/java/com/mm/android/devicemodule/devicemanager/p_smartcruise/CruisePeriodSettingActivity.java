/*
 * Single-period editor for smart cruise: it keeps PeriodSettingActivity as it is and only supplies
 * a CruisePeriodSettingPresenter bound to this activity as its setting presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_smartcruise;

import com.mm.android.devicemodule.devicemanager.constract.ModeSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.presenter.CruisePeriodSettingPresenter;

public class CruisePeriodSettingActivity<T extends ModeSelectView> extends PeriodSettingActivity<T> {

    @Override
    public ModeSelectView createSettingPresenter() {
        return new CruisePeriodSettingPresenter<>(this);
    }
}
