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
        return device.hasAbility("Share") || !isShared();
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(isShared() ? R.string.shared_device : R.string.mobile_common_device_share))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setEnabled(!isOffline())
                .setTargetRoute(isShared() ? "/DHDeviceModule/activity/SharedDeviceDetailActivity" : "/DHDeviceModule/activity/DeviceShareActivity");
    }
}
