/*
 * Period setting screen that reuses PeriodSettingActivity unchanged except for supplying an
 * ApPeriodSettingPresenter bound to this activity as its setting presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_protectionsetting;

import com.mm.android.devicemodule.devicemanager.constract.ModeSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.mvp.presenter.ApPeriodSettingPresenter;

public class ApPeriodSettingActivity<T extends ModeSelectView> extends PeriodSettingActivity<T> {
    @Override
    public ModeSelectView createSettingPresenter() {
        return new ApPeriodSettingPresenter<>(this);
    }

}
