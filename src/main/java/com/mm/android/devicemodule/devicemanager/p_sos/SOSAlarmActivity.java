/*
 * Hosts one SOSAlarmFragment and sends back presses and new intents through it; the fragment's
 * onBackPressed always returns true, so its exit check handles every back press.
 */
package com.mm.android.devicemodule.devicemanager.p_sos;

import android.content.Intent;

import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;
import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * 
 * @Description: SOS报警详情activity
 */
public class SOSAlarmActivity extends BaseSingleFragmentActivity<SOSAlarmFragment> {

    @Override
    protected SOSAlarmFragment createFragment() {
        return new SOSAlarmFragment<>();
    }

    @Override
    public void onBackPressed() {
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.debug("SOSAlarmActivity", "SOSAlarmActivity onNewIntent");
        // Replaces the stored intent so later getIntent() calls, such as the fragment's initData,
        // read the new alarm.
        setIntent(intent);
        setContentLayout();
        super.onNewIntent(intent);
    }
}
