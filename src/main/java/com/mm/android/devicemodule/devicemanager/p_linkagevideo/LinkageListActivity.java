/*
 * Hosts the linkage list screen by placing a DevLinkageListFragment, built from the intent extras,
 * into the common fragment container.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class LinkageListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // with no extras nothing is added.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                return;
            }
            DevLinkageListFragment fragment;
            // product_id is checked before ap_id, the same order the fragment uses in onCreate.
            if (bundle.containsKey("product_id")) {
                fragment = DevLinkageListFragment.newInstanceForIot(bundle.getString("device_id"),bundle.getString("product_id"));
            } else {
                if (bundle.containsKey("ap_id")) {
                    fragment = DevLinkageListFragment.newInstanceForAp(bundle.getString("device_id"), bundle.getString("ap_id"));
                } else {
                    fragment = DevLinkageListFragment.newInstance(bundle.getString("device_id"));
                }
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, fragment).commitAllowingStateLoss();
        }

    }
}
