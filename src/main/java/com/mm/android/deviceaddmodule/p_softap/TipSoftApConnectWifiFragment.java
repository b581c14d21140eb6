/*
 * The tip page where the phone joins the device's hotspot. initData fills the base class's title
 * and tip views, and goNextStep opens the device's Wi-Fi list through AddFlowNavigator with false.
 */
package com.mm.android.deviceaddmodule.p_softap;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** The phone joins the device's hotspot; the device then lists the Wi-Fi it sees. */
public class TipSoftApConnectWifiFragment extends BaseTipFragment {
    public static TipSoftApConnectWifiFragment newInstance(boolean iSearchDevice) {
        TipSoftApConnectWifiFragment fragment = new TipSoftApConnectWifiFragment();
        Bundle args = new Bundle();
        // Note the key "iSearchDevice", which differs from "search_device" used by the password
        // pages.
        args.putBoolean("iSearchDevice", iSearchDevice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        titleTv.setText(R.string.add_device_tip_softap_connect_title);
        tipTv.setText(R.string.add_device_softap_dev_connect_tip);
    }

    @Override
    protected void goNextStep() {
        // The false passed here is stored as "hide_close" on DevWifiListFragment.
        AddFlowNavigator.showDevWifiList(this, false);
    }
}
