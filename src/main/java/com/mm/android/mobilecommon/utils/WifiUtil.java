/*
 * Reads the current Wi-Fi connection and its DHCP gateway through the system WifiManager, fetched
 * once from the application context in the constructor.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/** The phone's current Wi-Fi connection and its gateway. */
public class WifiUtil {
    private final WifiManager wifiManager;

    public WifiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public WifiInfo getCurrentWifi() {
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /** The gateway as dotted text; "" when not on Wi-Fi. */
    @SuppressWarnings("deprecation")
    public String getGatewayIp() {
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        // A gateway of 0 means there is none, which is reported as empty text.
        if (dhcp == null || dhcp.gateway == 0) {
            return "";
        }
        int ip = dhcp.gateway;
        // The int holds the first octet in its lowest byte, so bytes are read low to high:
        // 0x0101A8C0 gives 192.168.1.1.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }
}
