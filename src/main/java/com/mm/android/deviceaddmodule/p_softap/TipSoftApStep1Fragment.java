/*
 * First soft-AP guide page: index 0 for the presenter, then step 2.
 */
package com.mm.android.deviceaddmodule.p_softap;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;

/** Step 1 of the soft-AP guide. */
public class TipSoftApStep1Fragment extends TipSoftApStepFragment {
    public static TipSoftApStep1Fragment newInstance() {
        TipSoftApStep1Fragment fragment = new TipSoftApStep1Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getStep() {
        // Zero-based: this first page is index 0.
        return 0;
    }

    @Override
    protected void showNextStep() {
        AddFlowNavigator.showTipSoftApStep2(this);
    }
}
