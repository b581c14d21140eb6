/*
 * View callbacks for device selection that show the device list, the actions for one action key,
 * and the mode and ability data.
 */
package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ModeAndAbilityInfo;

import java.util.List;

public interface DeviceSelectView extends MvpView {
    void showActionsForDevice(String action, List<ActionInfo> actions);

    void showDeviceList(List<DHDevice> deviceList);
    void showModeAbility(ModeAndAbilityInfo model);

}
