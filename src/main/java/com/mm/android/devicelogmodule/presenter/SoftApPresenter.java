package com.mm.android.devicelogmodule.presenter;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.mm.android.devicelogmodule.contract.LoginView;
import com.mm.android.devicelogmodule.manager.DeviceLogManager;
import com.mm.android.devicelogmodule.utils.DeviceLogUtils;
import com.mm.android.mobilecommon.base.mvp.MvpPresenter;

import common.global.context.env.AppContextProvider;

/**
 * Gets the phone onto the device hotspot (DAP-serial, the safety code as its password). Once the
 * phone is on it the page moves on (clearInput); when that fails the page shows the hotspot and its
 * password for a manual connect (showCredentials).
 */
public class SoftApPresenter implements MvpPresenter {
    private final LoginView view;
    private boolean connected;

    public SoftApPresenter(LoginView view) {
        this.view = view;
    }

    public void showConnectFailed() {
        view.showCredentials(DeviceLogUtils.getDapSsid(), DeviceLogManager.getInstance().getDeviceInfo().getScCode());
    }

    /** The phone is on some Wi-Fi: goes on when it is the hotspot, else asks for the manual connect. */
    public void startConnect() {
        if (!checkWifiState()) {
            showConnectFailed();
        }
    }

    /** Asks the phone to join the hotspot; the network broadcasts then tell whether it did. */
    @SuppressWarnings("deprecation")
    public void autoConnect(boolean showFailure) {
        String ssid = DeviceLogUtils.getDapSsid();
        WifiManager wifiManager = (WifiManager) AppContextProvider.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        boolean asked = false;
        if (wifiManager != null && !ssid.isEmpty()) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            config.preSharedKey = "\"" + DeviceLogManager.getInstance().getDeviceInfo().getScCode() + "\"";
            int networkId = wifiManager.addNetwork(config);
            asked = networkId != -1 && wifiManager.enableNetwork(networkId, true);
            if (asked) {
                DeviceLogManager.getInstance().pendingSoftApSsid = ssid;
            }
        }
        if (!asked && showFailure) {
            showConnectFailed();
        }
    }

    /** True once the phone is on the hotspot; the page is moved on once. */
    public boolean checkWifiState() {
        if (!DeviceLogUtils.isConnectedToDeviceWifi(AppContextProvider.getContext())) {
            return false;
        }
        if (!connected) {
            connected = true;
            DeviceLogManager.getInstance().wifiReconnectPending = true;
            view.clearInput();
        }
        return true;
    }
}
