/*
 * View callbacks for device actions: one shows the actions fetched for a device, the other hands
 * back the chosen action with its device, object device type and scene device.
 */
package com.mm.android.inteligentscene.view;

import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceActionInfo;

public interface DeviceActionView extends MvpView {
    void addDeviceAction(DHDevice device, ActionInfo actionInfo, String objDevType, SceneDeviceInfo sceneDeviceInfo);

    void showDeviceActions(GetDeviceActionInfo getDeviceActionInfo);
}
