package com.mm.android.mobilecommon.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Activity that shows one fragment filling the screen. A subclass gives the fragment in
 * createFragment (or sets its layout in setContentLayout and adds the fragment itself).
 */
public class BaseSingleFragmentActivity<T extends Fragment> extends BaseFragmentActivity {
    protected static final int CONTENT_ID = android.R.id.content;
    protected T fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        if (savedInstanceState == null) {
            fragment = createFragment();
            if (fragment != null) {
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(CONTENT_ID, fragment).commitAllowingStateLoss();
            }
        } else {
            fragment = (T) getSupportFragmentManager().findFragmentById(CONTENT_ID);
        }
    }

    protected void setContentLayout() {
    }

    protected T createFragment() {
        return null;
    }
}
