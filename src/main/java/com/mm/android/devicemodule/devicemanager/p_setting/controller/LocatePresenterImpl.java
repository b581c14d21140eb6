/*
 * Switch row for a channel's "smartLocate" ability switch with a hint line under the title;
 * SwitchSection reads and sets it.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;

/** The sound localisation switch of a channel: the camera turns to where a sound comes from. */
public class LocatePresenterImpl<T extends MvpView> extends SwitchSection<T> {

    public LocatePresenterImpl(T view, DHChannel channel) {
        super(view, channel);
    }

    @Override
    protected String getSwitchType() {
        return "smartLocate";
    }

    @Override
    protected boolean isShown() {
        // No ability test: the row shows whenever the channel's device is in the cache, since
        // DeviceSection checks that before asking isShown().
        return true;
    }

    @Override
    protected void setUp(Context context) {
        // Disabled while the channel is unavailable; a shared channel is marked unavailable, which
        // blocks taps.
        builder.setTitle(context.getString(R.string.device_manager_sound_localization))
                .setHint(context.getString(R.string.track_by_sound_hint))
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
