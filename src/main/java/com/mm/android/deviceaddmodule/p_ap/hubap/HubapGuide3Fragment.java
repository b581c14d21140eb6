/*
 * Last page of the hub accessory guide. It repeats the light texts of the second page, and
 * goNextStep ends the guide by opening the same pairing page that TipApLightFragment leads to.
 */
package com.mm.android.deviceaddmodule.p_ap.hubap;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** The hub accessory guide, last step: the accessory pairs. */
public class HubapGuide3Fragment extends BaseTipFragment {
    /**
     * There is no input, so the arguments are an empty Bundle.
     */
    public static HubapGuide3Fragment newInstance() {
        HubapGuide3Fragment fragment = new HubapGuide3Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        // These texts are the same as on HubapGuide2Fragment, so the two pages look alike apart
        // from where they lead.
        titleTv.setText(R.string.add_device_tip_light_title);
        tipTv.setText(R.string.add_device_tip_ap_light);
    }

    @Override
    protected void goNextStep() {
        // Pairing follows, as it does after TipApLightFragment.
        AddFlowNavigator.showApPair(this);
    }
}
