/*
 * Packs a device id, channel number and request code into a Bundle and hands it to the app
 * provider, which opens the play page.
 */
package com.mm.android.playmodule.utils;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.unifiedapimodule.ProviderLocator;

public class DevicePlayLauncher {
    public static void launch(FragmentActivity activity, String deviceId, int channelId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_code", requestCode);
        bundle.putString("device_id", deviceId);
        // The channel is stored as a string, so whoever reads this bundle has to use getString for
        // it; getInt on this key would return the default.
        bundle.putString("channel_id", String.valueOf(channelId));
        ProviderLocator.getAppProvider().launchPage(activity, bundle);
    }
}
