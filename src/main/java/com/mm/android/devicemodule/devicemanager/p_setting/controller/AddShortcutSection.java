/*
 * A settings row, hidden on shared devices, that asks the launcher to pin a home-screen shortcut
 * opening the app on this device or on one of its channels.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.unifiedapimodule.ProviderLocator;

/** Pins a shortcut to the device on the home screen. */
public class AddShortcutSection<T extends MvpView> extends DeviceSection<T> {

    public AddShortcutSection(T view, DHChannel target) {
        super(view, target);
    }

    public AddShortcutSection(T view, DHDevice target) {
        super(view, target);
    }

    public AddShortcutSection(T view, DHAp target) {
        super(view, target);
    }

    @Override
    protected boolean isShown() {
        return !isShared();
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_settings_add_shortcut))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setArrowVisible(true);
    }

    @Override
    public void onClick(android.view.View view) {
        T v = viewRef.get();
        // Nothing happens when the screen is gone, no device is known or the launcher cannot pin
        // shortcuts.
        if (v == null || device == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(v.getContextInfo())) {
            return;
        }
        Context context = v.getContextInfo();
        Intent launch = ProviderLocator.getAppProvider().createMainIntent(context);
        // The main intent carries the device and channel ids; a device-level shortcut sends an
        // empty channel id.
        launch.putExtra("is_from_shortcut", true);
        launch.putExtra("device_id", device.getDeviceId());
        launch.putExtra("channel_id", channel == null ? "" : channel.getChannelId());
        String name = channel != null ? channel.getChannelName() : device.getName();
        // One id per target: device ABC gives device_ABC and its channel 0 gives device_ABC_0, so
        // pinning the same target again uses the same id.
        String shortcutId = "device_" + device.getDeviceId() + (channel == null ? "" : "_" + channel.getChannelId());
        // The label falls back to the device id when the name is empty, and the icon is the app's
        // own.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, shortcutId)
                .setShortLabel(TextUtils.isEmpty(name) ? device.getDeviceId() : name)
                .setIcon(IconCompat.createWithResource(context, context.getApplicationInfo().icon))
                .setIntent(launch)
                .build();
        // No callback is passed, so the row learns nothing of whether the user accepted.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
