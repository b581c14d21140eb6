package com.velvara.mobile.utility.network;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.mm.android.mobilecommon.utils.WifiUtil;

import java.util.List;

/** The phone's Wi-Fi as the add and log flows use it: the current network, switching Wi-Fi on, forgetting a network. */
public class DHWifiUtil extends WifiUtil {
    private final WifiManager wifiManager;

    public DHWifiUtil(Context context) {
        super(context);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getCurrentWifiInfo() {
        return getCurrentWifi();
    }

    /** The SSID without the quotes Android puts around it; "" when not on Wi-Fi. */
    public String getCurrentWifiName() {
        WifiInfo info = getCurrentWifi();
        String ssid = info == null ? null : info.getSSID();
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    @SuppressWarnings("deprecation")
    public boolean openWifi() {
        return wifiManager != null && (wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true));
    }

    /** Forgets the saved network with this SSID (and BSSID when one is given). */
    @SuppressWarnings("deprecation")
    public boolean removeNetwork(String ssid, String bssid) {
        if (wifiManager == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        boolean removed = false;
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID)
                        && (TextUtils.isEmpty(bssid) || bssid.equalsIgnoreCase(config.BSSID))) {
                    removed |= wifiManager.removeNetwork(config.networkId);
                }
            }
        }
        return removed;
    }
}
