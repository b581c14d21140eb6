/*
 * Shows a static Wi-Fi password explanation page inflated from fragment_tip_about_wifi_pwd, with
 * no view setup, no data loading and no click handling.
 */
package com.mm.android.deviceaddmodule.p_errortip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;

/**
 * WiFi密码说明提示页
 */
public class TipAboutWifiPwdFragment extends BaseDevAddFragment {
    /**
     * Sets no arguments, so getArguments returns null; nothing on this page reads them.
     */
    public static TipAboutWifiPwdFragment newInstance() {
        TipAboutWifiPwdFragment fragment = new TipAboutWifiPwdFragment();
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
        return inflater.inflate(R.layout.fragment_tip_about_wifi_pwd, container, false);
    }
}
