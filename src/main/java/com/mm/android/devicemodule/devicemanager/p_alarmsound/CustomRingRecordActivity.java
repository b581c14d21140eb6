/*
 * Hosts the ring recording flow. On first creation it adds a QuickRingRecordFragment, built from
 * this activity's extras, to R.id.comment and to the back stack. When more than one entry is
 * stacked, a back press goes first to the top fragment, and otherwise it finishes the activity.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class CustomRingRecordActivity extends BaseFragmentActivity {

    private void initRecordFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.comment, QuickRingRecordFragment.newInstance(getIntent().getExtras()));
        // Because the first fragment is also on the back stack, a count of 1 means the last
        // screen, and onBackPressed finishes the activity.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.comment);
            if (!fragment.onBackPressed()) {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ringtone);
        // Skipped on restore, when the fragment manager brings back the fragment it already holds.
        if (savedInstanceState == null) {
            initRecordFragment();
        }
    }
}
