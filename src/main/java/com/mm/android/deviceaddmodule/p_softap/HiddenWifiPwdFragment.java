package com.mm.android.deviceaddmodule.p_softap;

import android.os.Bundle;

/** A hidden Wi-Fi: the user types its name and password; it is sent to the device as a listed one is. */
public class HiddenWifiPwdFragment extends SoftApWifiPwdFragment {
    public static HiddenWifiPwdFragment newInstance(boolean iSearchDevice) {
        HiddenWifiPwdFragment fragment = new HiddenWifiPwdFragment();
        Bundle args = new Bundle();
        args.putBoolean("search_device", iSearchDevice);
        fragment.setArguments(args);
        return fragment;
    }
}
