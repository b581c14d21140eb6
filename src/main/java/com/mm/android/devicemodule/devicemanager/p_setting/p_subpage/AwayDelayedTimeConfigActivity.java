/*
 * Single-setting page for the away delay time. A static launcher passes the device id, and the
 * overrides give the base class its presenter and texts, with "S" as the unit appended to shown
 * values.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.presenter.AwayDelayedTimePresenter;
import com.mm.android.devicemodule.presenter.ConfigPresenter;

public class AwayDelayedTimeConfigActivity extends BaseSingleConfigActivity {
    public static void start(Activity activity, String deviceId) {
        Bundle bundle = new Bundle();
        // The base class passes this intent to the presenter's handleIntent, which is where the
        // "device_id" extra can be read.
        bundle.putString("device_id", deviceId);
        Intent intent = new Intent(activity, AwayDelayedTimeConfigActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    ConfigPresenter createConfigPresenter() {
        return new AwayDelayedTimePresenter(this);
    }

    @Override
    SingleConfigInfo createConfigInfo() {
        return new SingleConfigInfo().withHintText(getString(R.string.device_manager_delayed_time_description))
                .withItemTitle(getString(R.string.device_manager_delayed_time))
                .withCenterTitle(getString(R.string.device_manager_away_delay_setting))
                .withPickerLabel("S");
    }
}
