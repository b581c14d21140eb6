/*
 * Shows a static page, inflated from fragment_tip_not_support_5g, saying 5G Wi-Fi is unsupported;
 * it has no view setup, no data loading and no click handling.
 */
package com.mm.android.deviceaddmodule.p_errortip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;

/**
 * 不支持5G WiFi提示页
 */
public class TipNotSupport5GFragment extends BaseDevAddFragment {
    /**
     * Sets no arguments, so getArguments returns null; nothing on this page reads them.
     */
    public static TipNotSupport5GFragment newInstance() {
        TipNotSupport5GFragment fragment = new TipNotSupport5GFragment();
        return fragment;
    }

    @Override
    protected void initViews(View parent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tip_not_support_5g, container, false);
    }
}
