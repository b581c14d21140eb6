/*
 * Opens the settings page for one gateway scene mode, reached from the mode-change fragment's
 * settings icon. start puts the device under "DEVICE_INFO" and the mode name under
 * "key_scene_mode" into the Intent extras. createFragment supplies the single
 * GatewayModeConfigFragment, and back presses go to that fragment first.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class GatewayModeConfigActivity extends BaseSingleFragmentActivity<GatewayModeConfigFragment> {

    public static void start(Activity ctx, String modelType, DHDevice device) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", device);
        bundle.putString("key_scene_mode", modelType);
        Intent intent = new Intent(ctx, GatewayModeConfigActivity.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    @Override
    protected GatewayModeConfigFragment createFragment() {
        return new GatewayModeConfigFragment();
    }

    @Override
    public void onBackPressed() {
        // If the fragment returns true it has handled back itself; only false lets the activity
        // run its default back handling.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
