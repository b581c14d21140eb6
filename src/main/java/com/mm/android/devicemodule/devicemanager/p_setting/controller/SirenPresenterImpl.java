/*
 * Switch row for an accessory's "linkageSiren" ability switch, read and set by SwitchSection under
 * the accessory's id.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;

/** Whether an accessory's alarm also sounds the hub's siren (its linkage siren switch). */
public class SirenPresenterImpl<T extends MvpView> extends SwitchSection<T> {

    public SirenPresenterImpl(T view, DHAp ap) {
        super(view, ap);
    }

    @Override
    protected String getSwitchType() {
        return "linkageSiren";
    }

    @Override
    protected String getChannelId() {
        // The accessory's id is sent as the channel id of both requests; without this override
        // SwitchSection sends "" for a null channel.
        return ap.getApId();
    }

    @Override
    protected boolean isShown() {
        // Shown for every accessory whose device is cached; disabled while the device or the
        // accessory is offline.
        return true;
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_linkage_scout_siren))
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
