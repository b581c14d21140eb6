/*
 * Tip page for the sound-based step. It fills the title and tip from fixed strings, and next moves
 * to the smart-config page, which shows the saved SSID.
 */
package com.mm.android.deviceaddmodule.p_wiredwireless;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** The phone sends the Wi-Fi to the device by sound: the phone is held near it. */
public class TipSoundFragment extends BaseTipFragment {
    public static TipSoundFragment newInstance() {
        TipSoundFragment fragment = new TipSoundFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        titleTv.setText(R.string.add_device_tip_sound_title);
        tipTv.setText(R.string.add_device_tip_sound);
    }

    @Override
    protected void goNextStep() {
        // This page is reached from WifiPwdFragment, after it has passed the SSID and password to
        // DeviceAddHelper.setWifiInfo.
        AddFlowNavigator.showSmartConfig(this);
    }
}
