/*
 * Hosts one local storage screen, picked from the launch intent extras, and lets the hosted
 * fragment handle the back key before the activity closes. A channel_id extra shows the storage
 * settings fragment. Otherwise a SDCARD_CAPACITY extra goes to the SD card format flow, and any
 * other extras show the SD card list.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class LocalStorageActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_frame_layout);

        // The null state check keeps a second fragment from being added on recreation, because the
        // fragment manager restores the first one. Nothing is shown if the intent has no extras.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            // channel_id is checked first, so an intent with both channel_id and SDCARD_CAPACITY
            // opens the settings fragment.
            if (getIntent().getExtras().containsKey("channel_id")) {
                Fragment fragment = new LocalStorageFragment<>();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
            } else if (getIntent().getExtras().containsKey("SDCARD_CAPACITY")){
               // No fragment is added in this branch, so the back key later finds an empty
               // container and just finishes.
               DeviceNavigator.showSdCardFormatInActivity(this,
                        getIntent().getExtras().getString("device_id"), getIntent().getExtras().getLongArray("SDCARD_CAPACITY"),true);
            }else {
                Fragment fragment = new SDCardListFragment<>();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Whatever sits in the container must be a BaseFragment. When the container is empty
            // the result is null and the activity finishes.
            BaseFragment fragment = (BaseFragment) (getSupportFragmentManager().findFragmentById(R.id.comment));
            if (fragment != null && fragment.onBackPressed()) {
                return true;
            }
            // The back key is consumed either way, so super never sees it.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
