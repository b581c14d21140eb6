/*
 * Hosts DeviceBaseInfoFragment in a frame layout and gives it the launching intent's extras as
 * arguments. It also forwards activity results to the fragment in R.id.comment, so the fragment
 * can update its rows after the name and upgrade screens return.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class DeviceBaseInfoActivity extends BaseFragmentActivity {
    public DeviceBaseInfoActivity() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is looked up by container id rather than held in a field, so forwarding
        // still works after the activity is recreated.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.comment);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_base_frame_layout);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation to avoid stacking duplicates.
        if (savedInstanceState == null) {
            Fragment fragment = new DeviceBaseInfoFragment<>();
            Bundle bundle = this.getIntent().getExtras();
            fragment.setArguments(bundle);
            this.getSupportFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
        }

    }
}
