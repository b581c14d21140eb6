package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

public interface WifiListView extends MvpView {
    void showSsid(String ssid);

    /**
     * The list and the SSID arrive in one call, so both are passed together.
     */
    void showWifiList(List<String> list, String ssid);
}
