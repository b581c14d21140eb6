/*
 * Time-format setting screen on BaseSingleConfigActivity. It supplies a TimeFormatPresenter and
 * config info whose item title and center title use the same time-format string, with a
 * description as the hint text.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.ConfigPresenter;
import com.mm.android.devicemodule.presenter.TimeFormatPresenter;

public class TimeFormatActivity extends BaseSingleConfigActivity {

    @Override
    ConfigPresenter createConfigPresenter() {
        return new TimeFormatPresenter(this);
    }

    @Override
    SingleConfigInfo createConfigInfo() {
        SingleConfigInfo singleConfigInfo = new SingleConfigInfo().withHintText(getString(R.string.device_manager_time_format_desc));
        int titleResId = R.string.device_manager_time_format;
        return singleConfigInfo.withItemTitle(getString(titleResId)).withCenterTitle(getString(titleResId));
    }
}
