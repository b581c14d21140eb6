/*
 * Tip page reminding the user that phone and device share a network. It runs no check of its own,
 * and next goes straight to the security check.
 */
package com.mm.android.deviceaddmodule.p_wiredwireless;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** The phone and the device are on the same network before the LAN search. */
public class TipSameNetworkFragment extends BaseTipFragment {
    public static TipSameNetworkFragment newInstance() {
        TipSameNetworkFragment fragment = new TipSameNetworkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        titleTv.setText(R.string.add_device_tip_same_network_title);
        tipTv.setText(R.string.add_device_tip_same_network);
    }

    @Override
    protected void goNextStep() {
        // The LAN branch of the light page and the Wi-Fi connect page go to the same target, so
        // all these paths meet at the security check.
        AddFlowNavigator.showSecurityCheck(this);
    }
}
