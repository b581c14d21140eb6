/*
 * Tip page for the indicator light, and the point where the wired and wireless paths split. The
 * split uses the add type stored in the shared DeviceAddManager session: LAN goes to the security
 * check, anything else to the Wi-Fi password page.
 */
package com.mm.android.deviceaddmodule.p_wiredwireless;

import android.os.Bundle;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseTipFragment;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/** The device's light tells it is ready: a wired device is searched on the LAN, a Wi-Fi device gets the Wi-Fi next. */
public class TipLightFragment extends BaseTipFragment {
    public static TipLightFragment newInstance() {
        TipLightFragment fragment = new TipLightFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        titleTv.setText(R.string.add_device_tip_light_title);
        tipTv.setText(R.string.add_device_tip_light);
    }

    @Override
    protected void goNextStep() {
        // The constant is on the left, so a null add type takes the Wi-Fi branch instead of
        // throwing. Only LAN skips the password page.
        if (DeviceAddInfo.DeviceAddType.LAN.equals(DeviceAddManager.getInstance().getDeviceAddInfo().getCurDeviceAddType())) {
            AddFlowNavigator.showSecurityCheck(this);
        } else {
            AddFlowNavigator.showWifiPwd(this, this);
        }
    }
}
