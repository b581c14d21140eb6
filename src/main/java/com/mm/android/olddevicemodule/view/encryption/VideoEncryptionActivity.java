/*
 * Hosts VideoEncryptionFragment in the shared encryption container and passes it the intent extras
 * as arguments.
 */
package com.mm.android.olddevicemodule.view.encryption;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.olddevicemodule.R;

public class VideoEncryptionActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_device_encryption);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one, so adding another would duplicate it.
        if (savedInstanceState == null) {
            Fragment fragment = new VideoEncryptionFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.comment, fragment)
                    .commit();
        }
    }
}
