/*
 * Hosts DevLinkageEditFragment for adding or editing a video linkage and forwards activity results
 * to it. On first creation it builds the fragment from the intent extras. It uses the
 * product-based factory when "product_id" is non-empty and otherwise one built from the AP info
 * extra. The activity closes straight away if the intent carries no extras.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.ArrayList;

public class AddLinkageActivity extends BaseFragmentActivity {
    /**
     * Assigned only on first creation; after a recreation it stays null and results are not
     * forwarded.
     */
    DevLinkageEditFragment linkageFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests started from this activity are passed on to the fragment.
        if (linkageFragment != null) {
            linkageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                finish();
                return;
            }
            if (!TextUtils.isEmpty(bundle.getString("product_id"))) {
                linkageFragment = DevLinkageEditFragment.newInstanceWithProduct((ArrayList) bundle.getSerializable("result_object_list"),
                        bundle.getInt("result_objcet_index"), bundle.getString("be_linkage_device_id"), bundle.getString("product_id"));
            } else {
                linkageFragment = DevLinkageEditFragment.newInstanceWithAp((DHAp) bundle.getSerializable("DHAP_INFO"),
                        (ArrayList) bundle.getSerializable("result_object_list"),
                        bundle.getInt("result_objcet_index"), bundle.getString("be_linkage_device_id"));
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, linkageFragment).commitAllowingStateLoss();
        }
    }
}
