/*
 * Builds the preview row of the settings page for a channel or a device: the row is offered only
 * for the user's own device, is disabled while the target is offline, and opens the common
 * sub-page activity.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The cover picture of the channel, opened on the preview sub page. */
public class DevicePreviewSection<T extends MvpView> extends DeviceSection<T> {

    public DevicePreviewSection(T view, DHChannel target) {
        super(view, target);
    }

    public DevicePreviewSection(T view, DHDevice target) {
        super(view, target);
    }

    @Override
    protected boolean isShown() {
        return !isShared();
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_preview))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setEnabled(!isOffline())
                .setTargetRoute("/DHDeviceModule/activity/CommonSubPageActivity");
        // Tells the common sub-page which page to show; it joins the ids and entities that
        // DeviceSection already put into the same extras before setUp ran.
        builder.getExtras().putString("DEVICE_SETTING_SUB_PAGE_TYPE", "SUB_PAGE_DEVICE_PREVIEW");
    }
}
