/*
 * Tip page for powering the device, reached before the light check for either kind of device. It
 * carries a showContact flag in its arguments, and next always leads to the light page.
 */
package com.mm.android.deviceaddmodule.p_wiredwireless;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** A wired or Wi-Fi device is plugged in and powered on first. */
public class TipPowerFragment extends BaseTipFragment {
    public static TipPowerFragment newInstance(boolean showContact) {
        TipPowerFragment fragment = new TipPowerFragment();
        Bundle args = new Bundle();
        // The flag is kept in the arguments Bundle, which Android restores along with the
        // fragment, rather than in a field.
        args.putBoolean("showContact", showContact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        titleTv.setText(R.string.add_device_tip_power_title);
        tipTv.setText(R.string.add_device_tip_power);
    }

    @Override
    protected void goNextStep() {
        AddFlowNavigator.showTipLight(this);
    }
}
