/*
 * Shows the power-on tip of the accessory flow. initData fills the title and tip views of the base
 * class with the power texts, and goNextStep moves on through AddFlowNavigator to the light tip.
 */
package com.mm.android.deviceaddmodule.p_ap;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** A gateway accessory is powered on first. */
public class TipApPowerFragment extends BaseTipFragment {
    /**
     * No input is needed, so the arguments are an empty Bundle.
     */
    public static TipApPowerFragment newInstance() {
        TipApPowerFragment fragment = new TipApPowerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // The title mode is set at init through the static helper, as on the other tip pages here.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        titleTv.setText(R.string.add_device_tip_power_title);
        tipTv.setText(R.string.add_device_tip_ap_power);
    }

    @Override
    protected void goNextStep() {
        // The next page is the light tip, TipApLightFragment, which then leads to pairing.
        AddFlowNavigator.showTipApLight(this);
    }
}
