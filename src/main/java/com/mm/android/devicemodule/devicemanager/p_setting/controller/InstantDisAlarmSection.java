/*
 * Switch row for the device's "instantDisAlarm" ability switch; it is built from a device, so
 * channel stays null and the switch is read and set with an empty channel id. The row needs the
 * InstantDisAlarm ability, is disabled while the device is offline and is unavailable when shared.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** Disarms the device at once when it is switched on (the hub's instant disarm). */
public class InstantDisAlarmSection<T extends MvpView> extends SwitchSection<T> {

    public InstantDisAlarmSection(T view, DHDevice target) {
        super(view, target);
    }

    @Override
    protected String getSwitchType() {
        return "instantDisAlarm";
    }

    @Override
    protected boolean isShown() {
        // With no channel the right-hand test is always false; only the device's ability counts.
        return device.hasAbility("InstantDisAlarm") || (channel != null && channel.hasAbility("InstantDisAlarm"));
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_instant_disalarm))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
