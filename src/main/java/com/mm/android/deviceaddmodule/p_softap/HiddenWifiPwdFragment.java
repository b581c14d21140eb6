package com.mm.android.deviceaddmodule.p_softap;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.p_wiredwireless.WifiPwdFragment;

/** A hidden Wi-Fi: the user types its name and password; the device then reaches the cloud. */
public class HiddenWifiPwdFragment extends WifiPwdFragment {
    public static HiddenWifiPwdFragment newInstance(boolean iSearchDevice) {
        HiddenWifiPwdFragment fragment = new HiddenWifiPwdFragment();
        Bundle args = new Bundle();
        args.putBoolean("search_device", iSearchDevice);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void goNextStep() {
        AddFlowNavigator.showCloudConnect(this);
    }
}
