/*
 * Fourth soft-AP guide page: index 3, then the hotspot connect tip.
 */
package com.mm.android.deviceaddmodule.p_softap;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;

/** Step 4 of the soft-AP guide. */
public class TipSoftApStep4Fragment extends TipSoftApStepFragment {
    public static TipSoftApStep4Fragment newInstance() {
        TipSoftApStep4Fragment fragment = new TipSoftApStep4Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getStep() {
        // Zero-based: this fourth page is index 3.
        return 3;
    }

    @Override
    protected void showNextStep() {
        AddFlowNavigator.showTipSoftApConnectWifi(this, false);
    }
}
