/*
 * Hosts one of the two more-setting fragments in R.id.comment, chosen by which key the intent
 * extras hold: "DHCHANNEL_INFO" gives the channel page, "DHDEVICE_INFO" the channelless device
 * page. With no extras the activity finishes at once. Activity results are forwarded to the hosted
 * fragment.
 */
package com.mm.android.devicemodule.devicemanager.p_moresetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceMoreSettingActivity extends BaseFragmentActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the hosted fragment only through this forward; nothing is passed on when
        // the container is empty.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.comment);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.c54));
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.setContentView(R.layout.activity_common_fragment);

        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            finish();
            return;
        }
        Fragment fragment = null;
        // The channel key is checked first, so when both keys are present the channel page wins;
        // with neither, no fragment is added and the activity stays open empty.
        if (bundle.containsKey("DHCHANNEL_INFO")) {
            DHChannel dhChannel = (DHChannel) bundle.getSerializable("DHCHANNEL_INFO");
            fragment = ChannelMoreSettingFragment.newInstance(dhChannel);
        } else if (bundle.containsKey("DHDEVICE_INFO")) {
            DHDevice dhDevice = (DHDevice) bundle.getSerializable("DHDEVICE_INFO");
            fragment = DeviceNoChannelMoreSettingFragment.newInstance(dhDevice);
        }

        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy.
        if (null != fragment && null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction().add(R.id.comment, fragment).commit();
        }
    }
}
