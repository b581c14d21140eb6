package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The auto zoom switch that goes with smart tracking, for a channel whose device can zoom. */
public class AutoZoomPresenter<T extends MvpView> extends SwitchSection<T> {

    public AutoZoomPresenter(T view, DHChannel channel) {
        super(view, channel);
    }

    /** The row's configuration: supported when the device has the AutoZoomFocus ability. */
    public SettingItemBuilder getConfig() {
        return builder;
    }

    @Override
    protected String getSwitchType() {
        return DHDevice.AbilitysSwitch.autoZoomFocus.name();
    }

    @Override
    protected boolean isShown() {
        return device.hasAbility("AutoZoomFocus") || channel.hasAbility("AutoZoomFocus");
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_auto_zoom))
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
