/*
 * Launches and hosts ContactPhoneFragment for a device, and lets the fragment handle back presses
 * first.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class ContactPhoneActivity extends BaseSingleFragmentActivity<ContactPhoneFragment> {
    public static void start(Activity activity, DHDevice device){
        Bundle bundle = new Bundle();
        // The device is sent as a serializable extra under "DHDEVICE_INFO", the same key
        // ContactPhoneFragment looks for in its arguments.
        bundle.putSerializable("DHDEVICE_INFO", device);
        Intent intent = new Intent(activity, ContactPhoneActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected ContactPhoneFragment createFragment() {
        return new ContactPhoneFragment();
    }

    @Override
    public void onBackPressed(){
        // ContactPhoneFragment.onBackPressed always returns true, so with that fragment the super
        // call is never reached.
        if (!fragment.onBackPressed()){
            super.onBackPressed();
        }
    }
}
