/*
 * Hosts one device-info fragment in the R.id.comment container and passes activity results on to
 * it. On a fresh start it builds a BleLockBaseInfoFragment, gives it the launching intent's extras
 * as arguments and installs it; later results reach whichever fragment then sits in that
 * container.
 */
package com.mm.android.blelockmodule.p_deviceInfo;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.DeviceInfoPresenter;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class BleLockBaseInfoActivity extends BaseFragmentActivity{

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Looks the fragment up by container id and forwards the result, so it can react to
        // screens it launched, such as the rename result with request code 201.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.comment);
        if(fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_layout);
        // A restored fragment manager already holds the fragment, so adding another here would put
        // a duplicate on top of it.
        if (savedInstanceState == null) {
            BleLockBaseInfoFragment<DeviceInfoPresenter> commentFragment = new BleLockBaseInfoFragment<DeviceInfoPresenter>();
            commentFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, commentFragment).commitAllowingStateLoss();
        }
    }
}
