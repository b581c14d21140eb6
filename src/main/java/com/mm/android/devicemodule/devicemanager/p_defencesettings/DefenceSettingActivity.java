/*
 * Hosts DefenceSettingFragment, passing it the launching intent's extras, and forwards activity
 * results to it. The fragment is added only on first creation, with non-empty device and channel
 * ids, and only when the device is unknown to the provider or is not a non-PaaS device.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class DefenceSettingActivity extends BaseFragmentActivity {
    DefenceSettingFragment fragment;

    /**
     * Results go to the fragment first; request code 215 then also closes this screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.fragment != null) {
            this.fragment.onActivityResult(requestCode, resultCode, data);
        }

        if (215 == requestCode) {
            this.finish();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_base_frame_layout);
        if (savedInstanceState == null && this.getIntent() != null && this.getIntent().getExtras() != null) {
            String deviceId = this.getIntent().getStringExtra("device_id");
            String channelId = this.getIntent().getStringExtra("channel_id");
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(channelId)) {
                DHDevice device = ProviderLocator.getDeviceProvider().getDevice(deviceId);
                if (device != null) {
                    // A known non-PaaS device gets no fragment, so the frame stays empty, while an
                    // unknown device still gets one.
                    if (!device.isNonPaasDevice()) {
                        this.fragment = new DefenceSettingFragment();
                        this.fragment.setArguments(this.getIntent().getExtras());
                        this.getSupportFragmentManager().beginTransaction().replace(R.id.comment, this.fragment).commit();
                    }
                } else {
                    this.fragment = new DefenceSettingFragment();
                    this.fragment.setArguments(this.getIntent().getExtras());
                    this.getSupportFragmentManager().beginTransaction().replace(R.id.comment, this.fragment).commit();
                }
            }
        }

    }
}
