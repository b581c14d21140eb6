/*
 * Row for a channel or device that opens the further-settings activity, carrying the ids and
 * entities DeviceSection put into its extras.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The entry to the device's further settings (time zone, login mode, restart ...). */
public class MoreSettingSection<T extends MvpView> extends DeviceSection<T> {

    public MoreSettingSection(T view, DHChannel target) {
        super(view, target);
    }

    public MoreSettingSection(T view, DHDevice target) {
        super(view, target);
    }

    @Override
    protected boolean isShown() {
        // Hidden for a shared target; when a channel is given, the channel's own shared flag wins
        // over the device's.
        return !isShared();
    }

    @Override
    protected void setUp(Context context) {
        // Disabled while offline; for a channel row that means the device or that channel is
        // unavailable.
        builder.setTitle(context.getString(R.string.device_manager_more_setting))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setEnabled(!isOffline())
                .setTargetRoute("/DHDeviceModule/activity/DeviceMoreSettingActivity");
    }

}
