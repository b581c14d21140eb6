/*
 * A switch row that turns sound recording with the channel's video on or off. It is shown when
 * either the device or the channel has the AudioEncodeControl ability.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** Whether the channel records sound with its video. */
public class AudioEncodeControlSection<T extends MvpView> extends SwitchSection<T> {

    public AudioEncodeControlSection(T view, DHChannel target) {
        super(view, target);
    }

    @Override
    protected String getSwitchType() {
        // The switch name this row reads and sets.
        return "audioEncodeControl";
    }

    @Override
    protected boolean isShown() {
        // device must be set here; channel may be null, and then only the device's ability counts.
        return device.hasAbility("AudioEncodeControl") || (channel != null && channel.hasAbility("AudioEncodeControl"));
    }

    @Override
    protected void setUp(Context context) {
        // Disabled while the device is offline; marked unavailable on shared devices.
        builder.setTitle(context.getString(R.string.device_manager_audio_encode_control))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
