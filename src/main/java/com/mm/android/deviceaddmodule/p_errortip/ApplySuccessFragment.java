/*
 * Shows a static apply-success page from fragment_apply_success, with no view setup, no data and
 * no click handling. Pressing back closes the whole host activity.
 */
package com.mm.android.deviceaddmodule.p_errortip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;

/**
 * 申请成功页面
 */
public class ApplySuccessFragment extends BaseDevAddFragment implements View.OnClickListener {
    /**
     * Sets no arguments, so getArguments returns null for this page.
     */
    public static ApplySuccessFragment newInstance() {
        ApplySuccessFragment fragment = new ApplySuccessFragment();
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
        return inflater.inflate(R.layout.fragment_apply_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the host activity instead of returning to an earlier step, and reports false to
        // the back-press caller.
        getActivity().finish();
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
