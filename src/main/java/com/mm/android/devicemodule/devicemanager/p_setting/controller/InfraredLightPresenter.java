/*
 * Switch row for the channel's "infraredLight" ability switch, read and set through SwitchSection.
 * The page can take the builder and call refresh() to bind and update the row on its own.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;

/** The infrared light of a channel with the InfraredLight ability: its "infraredLight" ability switch. */
public class InfraredLightPresenter<T extends MvpView> extends SwitchSection<T> {

    public InfraredLightPresenter(T view, DHChannel channel) {
        super(view, channel);
    }

    /**
     * Hands out the builder itself, so what SwitchSection writes into it shows on the page's own
     * row.
     */
    public SettingItemBuilder getBuilder() {
        return builder;
    }

    /** Reads the switch again (the night-vision page binds the row itself). */
    public void refresh() {
        // Does nothing while the row is hidden or the channel is offline, as refreshState returns
        // early then.
        refreshState();
    }

    @Override
    protected String getSwitchType() {
        return "infraredLight";
    }

    @Override
    protected boolean isShown() {
        return channel != null && channel.hasAbilityInDevice("InfraredLight");
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_infrared_light))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
