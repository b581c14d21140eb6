/*
 * Shows a single picture review fragment, giving it the launching intent's extras (the "paths",
 * "index" and "is_port" values that LocalFilePicFragment.openItem sends) as its arguments.
 */
package com.mm.android.mine.localfile;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mine.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class LocalFileDetailActivity extends BaseFragmentActivity{
    
    /**
     * Arguments are attached before the commit, so the fragment can read them from its first
     * lifecycle callback.
     */
    private void showFragment(BaseFragment f) {
        if (f == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        f.setArguments(getIntent().getExtras());
        ft.replace(R.id.frameLayout, f);
        ft.commit();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_detail);
        showFragment(new LocalFilePicReviewFragment());
    }
}
