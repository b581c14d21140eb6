/*
 * First page of the hub accessory guide. The factory stores the device id and serial in the
 * arguments, initData shows the same power-on texts as TipApPowerFragment, and goNextStep moves on
 * to the second guide page.
 */
package com.mm.android.deviceaddmodule.p_ap.hubap;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** The hub accessory guide, first step: the hub to pair with. */
public class HubapGuide1Fragment extends BaseTipFragment {
    /**
     * The deviceId and sn are stored under those exact keys; a null value is stored as null, with
     * no check.
     */
    public static HubapGuide1Fragment newInstance(String deviceId, String sn) {
        HubapGuide1Fragment fragment = new HubapGuide1Fragment();
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        args.putString("sn", sn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        // These are the same texts that TipApPowerFragment shows.
        titleTv.setText(R.string.add_device_tip_power_title);
        tipTv.setText(R.string.add_device_tip_ap_power);
    }

    @Override
    protected void goNextStep() {
        // Moves on to HubapGuide2Fragment, which takes no arguments.
        AddFlowNavigator.showHubapGuide2(this);
    }
}
