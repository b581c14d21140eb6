/*
 * Switch row for an accessory's "doorDetector" ability switch, which SwitchSection reads and sets.
 * The row is built only when the cached device has the DoorDetector ability, is disabled while the
 * device or the accessory is offline, and is marked unavailable on a shared device.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The door detector of an accessory: it alarms when the door opens. */
public class DoorDetectorItem<T extends MvpView> extends SwitchSection<T> {

    public DoorDetectorItem(T view, DHAp target) {
        super(view, target);
    }

    @Override
    protected String getSwitchType() {
        return "doorDetector";
    }

    @Override
    protected boolean isShown() {
        // An accessory row never sets channel, so only the device's ability decides.
        return device.hasAbility("DoorDetector") || (channel != null && channel.hasAbility("DoorDetector"));
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_door_detector))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
