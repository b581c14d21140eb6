/*
 * Builds the share row for a channel, device or accessory and opens the matching page on a tap.
 * Its title and its tap both follow isShared(): an own device leads to the page that shares it,
 * and a device shared with the user leads to the details of that share. Only the device id travels
 * to either page.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** Sharing the device with friends; a shared device shows who shared it. */
public class DeviceShareSection<T extends MvpView> extends DeviceSection<T> {

    public DeviceShareSection(T view, DHChannel target) {
        super(view, target);
    }

    public DeviceShareSection(T view, DHDevice target) {
        super(view, target);
    }

    public DeviceShareSection(T view, DHAp target) {
        super(view, target);
    }

    @Override
    protected boolean isShown() {
        // Own devices always show the row; a shared one shows it only when the device has the
        // Share ability, e.g. shared without Share gives false || false, so the row is hidden.
        return device.hasAbility("Share") || !isShared();
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(isShared() ? R.string.shared_device : R.string.mobile_common_device_share))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setEnabled(!isOffline());
    }

    /** The share page of an own device, or the details of who shared it, as the page's shortcut opens them. */
    @Override
    public void onClick(android.view.View view) {
        T v = viewRef.get();
        // The helper needs an Activity, and a disabled (offline) row does nothing.
        if (v == null || !(v.getContextInfo() instanceof android.app.Activity) || !builder.isEnabled()) {
            return;
        }
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("device_id", deviceId);
        android.app.Activity activity = (android.app.Activity) v.getContextInfo();
        if (isShared()) {
            com.mm.android.unifiedapimodule.ProviderLocator.getDeviceModuleHelperProvider().goSharedDeviceDetail(activity, bundle);
        } else {
            com.mm.android.unifiedapimodule.ProviderLocator.getDeviceModuleHelperProvider().goDeviceShare(activity, bundle);
        }
    }
}
