/*
 * Second page of the hub accessory guide. It shows the light texts that TipApLightFragment also
 * uses, and goNextStep moves on to the third guide page instead of pairing directly.
 */
package com.mm.android.deviceaddmodule.p_ap.hubap;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** The hub accessory guide, second step. */
public class HubapGuide2Fragment extends BaseTipFragment {
    /**
     * This page takes no input, so it gets an empty Bundle.
     */
    public static HubapGuide2Fragment newInstance() {
        HubapGuide2Fragment fragment = new HubapGuide2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        // These are the same texts that the light tip and the third guide page show.
        titleTv.setText(R.string.add_device_tip_light_title);
        tipTv.setText(R.string.add_device_tip_ap_light);
    }

    @Override
    protected void goNextStep() {
        // Moves on to HubapGuide3Fragment, not to pairing.
        AddFlowNavigator.showHubapGuide3(this);
    }
}
