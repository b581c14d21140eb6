/*
 * Hosts the night vision settings fragment. The fragment is added only on first creation, and only
 * when the intent carries device_id and channel_id whose channel, and that channel's device, are
 * in the device cache; otherwise the frame stays empty. Activity results are passed on to the
 * fragment. A result for request code 215 closes the activity whatever its result code.
 */
package com.mm.android.devicemodule.devicemanager.p_nightvision;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class NightVisionSettingActivity extends BaseFragmentActivity {

    NightVisionSettingFragment settingFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (settingFragment != null)
        {
            // Passed on because the fragment's onActivityResult handles request codes 201 and 202.
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(215 == requestCode)
        {
           finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_frame_layout);

        // Only on first creation; on recreation the fragment manager restores fragments itself.
        if (null == savedInstanceState){
            if (getIntent() != null && getIntent().getExtras() != null){
                String deviceId = getIntent().getStringExtra("device_id");
                String channelId = getIntent().getStringExtra("channel_id");

                // A missing id, a channel missing from the cache, or a missing device each returns
                // early and leaves the frame empty.
                if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(channelId)){
                    return;
                }

                DHChannel dhChannel = ProviderLocator.getDeviceCacheManager().getChannel(deviceId, channelId);
                if (null == dhChannel){
                    return;
                }

                if (null == ProviderLocator.getDeviceCacheManager().getDevice(dhChannel.getDeviceId())){
                    return;
                }

                settingFragment = new NightVisionSettingFragment();
                // The same extras become the fragment's arguments, which its presenter restores
                // state from.
                settingFragment.setArguments(getIntent().getExtras());

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.comment,settingFragment)
                        .commit();
            }
        }
    }


}
