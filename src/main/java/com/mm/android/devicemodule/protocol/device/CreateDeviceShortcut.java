/*
 * Handles a dispatched request by building a launcher shortcut that reopens the app on one device
 * and channel, then asking the launcher to pin it and reporting the outcome.
 */
package com.mm.android.devicemodule.protocol.device;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.react.param.DeviceBaseInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Asks the launcher to pin a home-screen shortcut for the device. The shortcut starts the app
 * with the device and channel ids as extras.
 */
public class CreateDeviceShortcut extends BaseProtocolHandler<DeviceBaseInfo> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param) {
        if (param == null || activity == null || TextUtils.isEmpty(param.getDeviceId())) {
            failCode997(callback);
            return;
        }
        // Launchers that cannot pin shortcuts fail with code 995 before any intent is built.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            failCode995(callback);
            return;
        }
        Intent launch = ProviderLocator.getAppProvider().createMainIntent(activity);
        launch.putExtra("is_from_shortcut", true);
        launch.putExtra("device_id", param.getDeviceId());
        launch.putExtra("channel_id", param.getChannelId());
        // The cached device name becomes the label; when it is empty, the device id is shown
        // instead.
        String name = ProviderLocator.getDeviceCacheManager().getDeviceName(param.getDeviceId());
        // Device "X" with channel "2" gives "device_X_2", and no channel gives "device_X", so one
        // device and channel always map to the same id.
        String shortcutId = "device_" + param.getDeviceId()
                + (TextUtils.isEmpty(param.getChannelId()) ? "" : "_" + param.getChannelId());
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, shortcutId)
                .setShortLabel(TextUtils.isEmpty(name) ? param.getDeviceId() : name)
                .setIcon(IconCompat.createWithResource(activity, activity.getApplicationInfo().icon))
                .setIntent(launch)
                .build();
        // True means the request reached the launcher; the user may still decline, and with no
        // callback intent that choice is never reported here.
        if (ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null)) {
            succeed(callback);
        } else {
            // A refused request fails with code 1001.
            failCode1001(callback);
        }
    }
}
