/*
 * Switch row for a channel's "wideDynamic" ability switch, read when bound and set on a tap by
 * SwitchSection. It needs the WDR ability on the device or the channel, is disabled while the
 * channel is unavailable, and is unavailable when the channel is shared.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** Wide dynamic range of the channel's picture. */
public class WideDynamicPresenter<T extends MvpView> extends SwitchSection<T> {

    /**
     * The channel's device comes from the cache; if it is missing the row stays hidden and no
     * state is read.
     */
    public WideDynamicPresenter(T view, DHChannel target) {
        super(view, target);
    }

    @Override
    protected String getSwitchType() {
        return "wideDynamic";
    }

    @Override
    protected boolean isShown() {
        return device.hasAbility("WDR") || (channel != null && channel.hasAbility("WDR"));
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_wide_dynamic))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
