package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.CallVolumeConfigPresenter;
import com.mm.android.devicemodule.presenter.ConfigPresenter;

/**
 * The door lock's advanced settings (the "Advanced setting" row of the lock's channel settings,
 * "device_id" extra): the talk volume that the lock's calls use.
 */
public class LockAdvancedSettingActivity<T extends ConfigPresenter> extends BaseSingleConfigActivity {

    @Override
    ConfigPresenter createConfigPresenter() {
        return new CallVolumeConfigPresenter(this);
    }

    @Override
    SingleConfigInfo createConfigInfo() {
        return new SingleConfigInfo().withCenterTitle(getString(R.string.device_manager_advanced_setting))
                .withItemTitle(getString(R.string.mobile_common_volume))
                .withPickerLabel("%");
    }
}
