/*
 * Tip page asking for the cable to be connected. Next always leads to the light page, which then
 * sends a LAN-type add to the security check.
 */
package com.mm.android.deviceaddmodule.p_wiredwireless;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** A wired device gets its network cable plugged into the router. */
public class TipNetCablePluginFragment extends BaseTipFragment {
    public static TipNetCablePluginFragment newInstance() {
        TipNetCablePluginFragment fragment = new TipNetCablePluginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        titleTv.setText(R.string.add_device_tip_net_cable_title);
        tipTv.setText(R.string.add_device_tip_net_cable);
    }

    @Override
    protected void goNextStep() {
        // The cable page and the power page both lead here, so the add type is examined on the
        // light page rather than on either of them.
        AddFlowNavigator.showTipLight(this);
    }
}
