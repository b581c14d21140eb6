/*
 * Tip page for the smart-config step. It shows a message naming the chosen network and, on next,
 * goes to the security check step.
 */
package com.mm.android.deviceaddmodule.p_wiredwireless;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;

/** The phone hands the Wi-Fi to the device; the device is then searched on the LAN. */
public class SmartConfigFragment extends BaseTipFragment {
    public static SmartConfigFragment newInstance() {
        SmartConfigFragment fragment = new SmartConfigFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        titleTv.setText(R.string.add_device_tip_smart_config_title);
        // The SSID is read from DeviceAddHelper when the text is built and fills the placeholder
        // in the tip string.
        tipTv.setText(getString(R.string.add_device_tip_smart_config, DeviceAddHelper.getWifiSsid()));
    }

    @Override
    protected void goNextStep() {
        AddFlowNavigator.showSecurityCheck(this);
    }
}
