/*
 * Switch row for the channel's smartTrack ability switch whose view is a ToggleView: besides the
 * builder, each state SwitchSection learns, whether read when bound or confirmed after a tap, is
 * passed to the view's setChecked.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ToggleView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The smart tracking switch of a channel; the page learns each state it shows (auto zoom follows it). */
public class SmartTrackPresenter<T extends ToggleView> extends SwitchSection<T> {

    public SmartTrackPresenter(T view, DHChannel channel) {
        super(view, channel);
    }

    @Override
    protected String getSwitchType() {
        return DHDevice.AbilitysSwitch.smartTrack.name();
    }

    @Override
    protected void onState(boolean on) {
        // Keeps the builder's checked state, which the next tap inverts, in step with the view.
        super.onState(on);
        if (viewRef.get() != null) {
            viewRef.get().setChecked(on);
        }
    }

    @Override
    protected boolean isShown() {
        // No ability test; the row shows whenever the channel's device is cached.
        return true;
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_smart_track))
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
