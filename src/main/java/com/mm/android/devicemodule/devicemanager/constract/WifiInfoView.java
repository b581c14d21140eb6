package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;

/**
 * getPassword and isRememberPassword are queries, and onWifiConnected pushes a CurWifiInfo.
 */
public interface WifiInfoView extends MvpView {
    String getPassword();

    boolean isRememberPassword();

    void onWifiConnected(CurWifiInfo curWifiInfo);
}
