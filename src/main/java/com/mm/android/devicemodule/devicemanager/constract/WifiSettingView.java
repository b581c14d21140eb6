package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.devicemodule.devicemanager.entity.WifiListItem;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

import java.util.List;

/**
 * Presenter contract for a Wi-Fi page: it scans, lists WifiListItem rows, gives the WifiInfo at a
 * list position, the current Wi-Fi and the DHDevice, and connects with SSID, password and
 * encryption Strings.
 */
public interface WifiSettingView extends BasePresenter {
    void connectWifi(String ssid, String password, String encryption);

    CurWifiInfo getCurWifi();

    DHDevice getDevice();

    WifiInfo getWifiInfo(int position);

    List<WifiListItem> getWifiList();

    boolean isSupport5G();

    void startScan();
}
