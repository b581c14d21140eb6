package com.mm.android.easy4ip.helper;

import com.mm.android.mobilecommon.lcsdk.LoginProxy;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Brings the device connections up when the app starts: with a user logged in, the P2P SDK reconnects the
 * user's devices.
 */
public class DeviceStartup {

    public static void start() {
        if (ProviderLocator.getUserProvider().isLogin()) {
            LoginProxy.getInstance().reconnectAll();
        }
    }
}
