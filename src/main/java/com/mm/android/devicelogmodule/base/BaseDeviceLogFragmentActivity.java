package com.mm.android.devicelogmodule.base;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public abstract class BaseDeviceLogFragmentActivity extends BaseFragmentActivity {
    /**
     * 获取当前加载的Fragment
     * @return {@link Fragment}
     */
    protected abstract Fragment getCurrentFragment();

    /**
     * Back is handed to the current fragment, which is cast to BaseFragment. When there is no
     * current fragment, the activity finishes.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            ((BaseFragment) fragment).onBackPressed();
        } else {
            finish();
        }
    }
}
