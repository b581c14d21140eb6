/*
 * Third soft-AP guide page: index 2, then step 4.
 */
package com.mm.android.deviceaddmodule.p_softap;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;

/** Step 3 of the soft-AP guide. */
public class TipSoftApStep3Fragment extends TipSoftApStepFragment {
    public static TipSoftApStep3Fragment newInstance() {
        TipSoftApStep3Fragment fragment = new TipSoftApStep3Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getStep() {
        // Zero-based: this third page is index 2.
        return 2;
    }

    @Override
    protected void showNextStep() {
        AddFlowNavigator.showTipSoftApStep4(this);
    }
}
