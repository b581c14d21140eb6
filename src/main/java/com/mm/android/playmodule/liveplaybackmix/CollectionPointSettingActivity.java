/*
 * Hosts CollectionPointSettingFragment inside the shared play-module layout and passes the
 * launching intent's extras to the fragment as its arguments.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.R;

public class CollectionPointSettingActivity extends BaseFragmentActivity {

    private void showFragment() {
        CollectionPointSettingFragment fragment = CollectionPointSettingFragment.newInstance(getIntent().getExtras());
        // replace swaps out whatever fragment currently sits in that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.comment, fragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_common_activity);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            showFragment();
        }
    }
}
