/*
 * Second soft-AP guide page: index 1, then step 3.
 */
package com.mm.android.deviceaddmodule.p_softap;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;

/** Step 2 of the soft-AP guide. */
public class TipSoftApStep2Fragment extends TipSoftApStepFragment {
    public static TipSoftApStep2Fragment newInstance() {
        TipSoftApStep2Fragment fragment = new TipSoftApStep2Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getStep() {
        // Zero-based: this second page is index 1.
        return 1;
    }

    @Override
    protected void showNextStep() {
        AddFlowNavigator.showTipSoftApStep3(this);
    }
}
