package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;

/**
 * View contract that answers a password and an SSID and receives a CurWifiInfo through
 * onWifiConnected.
 */
public interface WifiStateView extends MvpView {
    String getPassword();

    String getSsid();

    void onWifiConnected(CurWifiInfo curWifiInfo);
}
