/*
 * Hosts GatewayModeChangeFragment under a title bar with a back button. start packs the device
 * into the Intent extras under "DEVICE_INFO", and the fragment reads it back through
 * getActivity().getIntent(). The fragment also calls setRootBackgroundColor so that the title bar
 * takes the current mode's color.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class GatewayModeChangeActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {
    /**
     * This stays null until onCreate looks it up, which is why setRootBackgroundColor checks it
     * before use.
     */
    public CommonTitle titleBar;

    public static void start(Activity ctx, DHDevice device) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", device);
        Intent intent = new Intent(ctx, GatewayModeChangeActivity.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    @Override
    public void onCommonTitleClick(int position) {
        // back button
        if (position == 0) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_change);
        titleBar = (CommonTitle) findViewById(R.id.common_title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, 0);
        titleBar.setOnTitleClickListener(this);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation; this avoids stacking two copies.
        if (savedInstanceState == null) {
            GatewayModeChangeFragment fragment = new GatewayModeChangeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Called by the fragment each time the mode color changes, so the title bar matches the mode
     * area below it.
     */
    public void setRootBackgroundColor(int rootBackgroundColor) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(rootBackgroundColor);
        }
    }
}
