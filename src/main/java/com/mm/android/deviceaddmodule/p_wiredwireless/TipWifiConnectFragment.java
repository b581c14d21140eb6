/*
 * Tip page shown once the device is on Wi-Fi. It sets the MORE title mode, fills fixed title and
 * tip strings, and next moves on to the security check like the other LAN-search pages.
 */
package com.mm.android.deviceaddmodule.p_wiredwireless;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** The device joined the Wi-Fi: it is searched on the LAN. */
public class TipWifiConnectFragment extends BaseTipFragment {
    public static TipWifiConnectFragment newInstance() {
        TipWifiConnectFragment fragment = new TipWifiConnectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        titleTv.setText(R.string.add_device_tip_wifi_connect_title);
        tipTv.setText(R.string.add_device_tip_wifi_connect);
    }

    @Override
    protected void goNextStep() {
        // Unlike the light page, this page makes no add-type check; every call leads to the
        // security check.
        AddFlowNavigator.showSecurityCheck(this);
    }
}
