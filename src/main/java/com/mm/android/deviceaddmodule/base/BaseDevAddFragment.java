package com.mm.android.deviceaddmodule.base;

import android.os.Bundle;
import android.view.View;

import com.mm.android.mobilecommon.base.BaseFragment;

/**
 * A step of the add flow shown in the add host: once its view exists the step binds its views
 * (initView or initViews, whichever it overrides) and then loads its data.
 */
public abstract class BaseDevAddFragment extends BaseFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViews(view);
        initData();
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void initData() {
    }
}
