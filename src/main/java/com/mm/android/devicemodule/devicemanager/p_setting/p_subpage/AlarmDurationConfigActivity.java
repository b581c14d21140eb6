/*
 * Single-setting page for the alarm sound duration: it supplies an AlarmDurationPresenter and the
 * page texts to BaseSingleConfigActivity, with "s" as the unit label.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.AlarmDurationPresenter;
import com.mm.android.devicemodule.presenter.ConfigPresenter;

public class AlarmDurationConfigActivity extends BaseSingleConfigActivity {

    @Override
    ConfigPresenter createConfigPresenter() {
        return new AlarmDurationPresenter<>(this);
    }

    @Override
    SingleConfigInfo createConfigInfo() {
        // A non-null result here is what makes the base class call loadConfig.
        return new SingleConfigInfo().withHintText(getString(R.string.device_manager_alarm_duration_description))
                .withItemTitle(getString(R.string.device_manager_duration))
                .withCenterTitle(getString(R.string.device_manager_alarm_sound_duration))
                .withPickerLabel("s");
    }
}
