/*
 * Switch row for the "ledOnDetection" ability switch of a channel or device; SwitchSection reads
 * its state when the row is bound and sets it on a tap. The row is disabled while offline and
 * marked unavailable for a shared target, so taps are ignored.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The LED that lights when the device detects motion: the "ledOnDetection" ability switch of a device with the DetectionLED ability. */
public class LedSettingItem<T extends MvpView> extends SwitchSection<T> {

    public LedSettingItem(T view, DHChannel channel) {
        super(view, channel);
    }

    public LedSettingItem(T view, DHDevice device) {
        super(view, device);
    }

    @Override
    protected String getSwitchType() {
        return "ledOnDetection";
    }

    @Override
    protected boolean isShown() {
        // && binds before ||: the device's DetectionLED ability, or else a channel that has it,
        // shows the row.
        return device.hasAbility("DetectionLED") || channel != null && channel.hasAbility("DetectionLED");
    }

    @Override
    protected void setUp(Context context) {
        builder.setTitle(context.getString(R.string.device_manager_led_on_detection))
                .setIconRes(R.drawable.dsetting_icon_erji_dswitch)
                .setShowSwitch(true)
                .setArrowVisible(false)
                .setEnabled(!isOffline())
                .setUnavailable(isShared());
    }
}
