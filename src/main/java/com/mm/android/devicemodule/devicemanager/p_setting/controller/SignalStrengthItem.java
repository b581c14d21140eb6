/*
 * Read-only row showing an accessory's signal intensity from its cached state, with no arrow.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;

/** The signal strength between an accessory and its hub, as the accessory last reported it. */
public class SignalStrengthItem<T extends MvpView> extends DeviceSection<T> {

    /**
     * DeviceSection looks up the accessory's device in the cache; without it the row stays hidden.
     */
    public SignalStrengthItem(T view, DHAp ap) {
        super(view, ap);
    }

    @Override
    protected boolean isShown() {
        // The null test also guards setUp, which reads getApState() only for a shown row.
        return ap != null && ap.getApState() != null;
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_signal_strength))
                .setValue(ap.getApState().getSigIntensity())
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setArrowVisible(false);
    }
}
