/*
 * Hosts SeceneRecommendedDetailFragment in the common fragment container. The launch intent's
 * extras become the fragment's arguments, and activity results are forwarded to the fragment.
 */
package com.mm.android.inteligentscene.p_scenrecommendeddetail;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.inteligentscene.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class SceneRecommendedDetailActivity extends BaseFragmentActivity {

    SeceneRecommendedDetailFragment detailFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment starts device selection through this activity's startActivityForResult, so
        // the result arrives here and must be passed on.
        if(this.detailFragment != null) {
            this.detailFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_common_fragment);
        this.detailFragment = new SeceneRecommendedDetailFragment();
        this.detailFragment.setArguments(this.getIntent().getExtras());
        // commitAllowingStateLoss lets the transaction commit even after the activity's state has
        // been saved.
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.comment, this.detailFragment)
                .commitAllowingStateLoss();
    }
}
