/*
 * Switch row for the "statusLight" ability switch of a channel or device. SwitchSection reads the
 * state when the row is bound and sets the opposite on a tap; the row is disabled while the target
 * is offline and unavailable when it is shared.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The device's status light: the "statusLight" ability switch of a device with the StatusLight ability. */
public class LightSettingItem<T extends MvpView> extends SwitchSection<T> {

    public LightSettingItem(T view, DHChannel channel) {
        super(view, channel);
    }

    public LightSettingItem(T view, DHDevice device) {
        super(view, device);
    }

    @Override
    protected String getSwitchType() {
        return "statusLight";
    }

    @Override
    protected boolean isShown() {
        // A channel row is shown when either the device or that channel has StatusLight; a device
        // row has no channel and needs the device's ability.
        return device.hasAbility("StatusLight") || channel != null && channel.hasAbility("StatusLight");
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_status_light))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
