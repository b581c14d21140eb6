/*
 * A switch row for the camera cover ("closeCamera"), shown when the device or the channel has
 * CloseCamera. updateData can also set its checked state from the device's broadcast reply.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The camera cover: while it is on the camera is shut and shows nothing. */
public class CameraCoverSection<T extends MvpView> extends SwitchSection<T> {

    public CameraCoverSection(T view, DHChannel target) {
        super(view, target);
    }

    @Override
    protected String getSwitchType() {
        return "closeCamera";
    }

    @Override
    protected boolean isShown() {
        // device must be set here; channel may be null, and then only the device's ability counts.
        return device.hasAbility("CloseCamera") || (channel != null && channel.hasAbility("CloseCamera"));
    }

    @Override
    protected void setUp(Context context) {
        // Disabled while the device is offline; marked unavailable on shared devices.
        builder.setTitle(context.getString(R.string.device_manager_camera_cover))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }

    /** The state the device reported by its broadcast ("DEVICE_SETTING_RESPONSE_DATA"). */
    public void updateData(Bundle bundle) {
        // A reply without the key leaves the switch as it was instead of reading it as false.
        if (bundle != null && bundle.containsKey("DEVICE_SETTING_RESPONSE_DATA")) {
            builder.setChecked(bundle.getBoolean("DEVICE_SETTING_RESPONSE_DATA"));
        }
    }
}
