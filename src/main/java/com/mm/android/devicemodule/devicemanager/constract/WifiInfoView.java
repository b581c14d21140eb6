package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;

/**
 * getSsid and isOpen are queries, and showWifi pushes a CurWifiInfo.
 */
public interface WifiInfoView extends MvpView {
    String getSsid();

    boolean isOpen();

    void showWifi(CurWifiInfo curWifiInfo);
}
