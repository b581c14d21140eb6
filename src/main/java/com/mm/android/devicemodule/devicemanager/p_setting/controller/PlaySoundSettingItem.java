/*
 * Switch row for the "playSoundEnable" ability switch of a channel or device. SwitchSection reads
 * its state once the row is bound and sets the opposite on a tap, which is ignored while the row
 * is disabled offline or marked unavailable for a shared target.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The sound the device plays when it detects motion: the "playSoundEnable" ability switch of a device with the PlaySound ability. */
public class PlaySoundSettingItem<T extends MvpView> extends SwitchSection<T> {

    public PlaySoundSettingItem(T view, DHChannel channel) {
        super(view, channel);
    }

    public PlaySoundSettingItem(T view, DHDevice device) {
        super(view, device);
    }

    @Override
    protected String getSwitchType() {
        return "playSoundEnable";
    }

    @Override
    protected boolean isShown() {
        // Shown when the device has PlaySound or, for a channel row, when the channel has it.
        return device.hasAbility("PlaySound") || channel != null && channel.hasAbility("PlaySound");
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_play_sound))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
