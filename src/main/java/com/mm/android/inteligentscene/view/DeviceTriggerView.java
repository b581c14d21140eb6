/*
 * View callbacks for device triggers: one shows the fetched trigger info, the other returns a
 * chosen trigger as a condition with its scene device, type and value type.
 */
package com.mm.android.inteligentscene.view;

import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.GetDeviceTriggerInfo;

public interface DeviceTriggerView extends MvpView {
    void addDeviceTrigger(SceneDeviceInfo sceneDeviceInfo, String type, String valueType, ConditionInfo conditionInfo);

    void showDeviceTriggers(GetDeviceTriggerInfo deviceTriggerInfo);
}
