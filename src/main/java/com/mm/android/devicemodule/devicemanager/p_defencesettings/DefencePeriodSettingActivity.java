/*
 * Reuses the shared period setting screen, supplying a DefencePeriodSettingPresenter as the
 * presenter that drives it.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import com.mm.android.devicemodule.mvp.presenter.DefencePeriodSettingPresenter;
import com.mm.android.devicemodule.devicemanager.constract.ModeSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;

public class DefencePeriodSettingActivity<T extends ModeSelectView> extends PeriodSettingActivity<T> {
    public ModeSelectView createSettingPresenter() {
        return new DefencePeriodSettingPresenter(this);
    }
}
