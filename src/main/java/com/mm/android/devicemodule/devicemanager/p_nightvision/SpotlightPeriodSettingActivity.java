/*
 * Period-setting screen opened from the spotlight schedule list. It only supplies a
 * PeriodSettingPresenterImpl bound to itself and leaves all other behaviour to
 * PeriodSettingActivity.
 */
package com.mm.android.devicemodule.devicemanager.p_nightvision;

import com.mm.android.devicemodule.devicemanager.constract.ModeSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.presenter.PeriodSettingPresenterImpl;

public class SpotlightPeriodSettingActivity<T extends ModeSelectView> extends PeriodSettingActivity<T> {
    @Override
    public ModeSelectView createSettingPresenter() {
        return new PeriodSettingPresenterImpl(this);
    }
}
