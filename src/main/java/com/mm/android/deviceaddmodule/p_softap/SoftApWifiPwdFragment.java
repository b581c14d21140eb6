package com.mm.android.deviceaddmodule.p_softap;

import android.os.Bundle;
import android.view.View;

import com.mm.android.deviceaddmodule.entity.WlanInfo;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.p_wiredwireless.WifiPwdFragment;

/** The password of the Wi-Fi chosen from the device's list; the device then reaches the cloud. */
public class SoftApWifiPwdFragment extends WifiPwdFragment {
    public static SoftApWifiPwdFragment newInstance(WlanInfo wlanInfo, boolean iSearchDevice) {
        SoftApWifiPwdFragment fragment = new SoftApWifiPwdFragment();
        Bundle args = new Bundle();
        args.putSerializable("wlan_info", wlanInfo);
        args.putBoolean("search_device", iSearchDevice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        WlanInfo wlanInfo = getArguments() == null ? null : (WlanInfo) getArguments().getSerializable("wlan_info");
        if (wlanInfo != null) {
            ssidEdit.setText(wlanInfo.getWlanSSID());
        }
    }

    @Override
    protected void goNextStep() {
        AddFlowNavigator.showCloudConnect(this);
    }
}
