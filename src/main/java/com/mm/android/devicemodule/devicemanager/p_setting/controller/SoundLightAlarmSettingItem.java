/*
 * Switch row for the "soundLightAlarm" ability switch of a channel or device. SwitchSection reads
 * the state when the row is bound and sets the opposite on a tap; taps are ignored while the row
 * is disabled offline or marked unavailable on a shared target.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The device's sound-and-light alarm: the "soundLightAlarm" ability switch of a device with the SLAlarm ability. */
public class SoundLightAlarmSettingItem<T extends MvpView> extends SwitchSection<T> {

    public SoundLightAlarmSettingItem(T view, DHChannel channel) {
        super(view, channel);
    }

    public SoundLightAlarmSettingItem(T view, DHDevice device) {
        super(view, device);
    }

    @Override
    protected String getSwitchType() {
        return "soundLightAlarm";
    }

    @Override
    protected boolean isShown() {
        // && binds before ||, so this reads: the device has SLAlarm, or a channel row's channel
        // has it.
        return device.hasAbility("SLAlarm") || channel != null && channel.hasAbility("SLAlarm");
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_sound_light_alarm))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
