/*
 * Shows a static tip page in the device-add flow by inflating fragment_tip_user_bind; it reads no
 * arguments and wires no views, so the base fragment's initData and initView hooks stay empty.
 */
package com.mm.android.deviceaddmodule.p_errortip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;

public class TipUserBindFragment extends BaseDevAddFragment {

    /**
     * Takes no arguments, so every instance shows the same page.
     */
    public static TipUserBindFragment newInstance() {
        TipUserBindFragment fragment = new TipUserBindFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tip_user_bind, container, false);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {

    }
}
