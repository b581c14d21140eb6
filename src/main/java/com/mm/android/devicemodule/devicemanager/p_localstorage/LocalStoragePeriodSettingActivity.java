/*
 * Runs the shared period setting screen for local storage schedules and only supplies a
 * LocalStoragePeriodSettingPresenter bound to this activity.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import com.mm.android.devicemodule.devicemanager.constract.ModeSelectView;
import com.mm.android.devicemodule.devicemanager.p_perioddetail.PeriodSettingActivity;
import com.mm.android.devicemodule.presenter.LocalStoragePeriodSettingPresenter;

public class LocalStoragePeriodSettingActivity<T extends ModeSelectView> extends PeriodSettingActivity<T> {
    @Override
    public ModeSelectView createSettingPresenter() {
        return new LocalStoragePeriodSettingPresenter<>(this);
    }
}
