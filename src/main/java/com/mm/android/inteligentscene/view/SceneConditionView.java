/*
 * View callbacks for the scene condition screen: the new id after a scene or automation is added,
 * whether an update took effect, and a condition's detail with its smart type, device, scene and
 * apId.
 */
package com.mm.android.inteligentscene.view;

import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

public interface SceneConditionView extends MvpView {
    void onSceneAdded(long sceneId);
    void onAutomationAdded(long sceneId);

    void showConditionDetail(String smartType, ConditionInfo condition, SceneDeviceInfo deviceInfo, SceneInfo sceneInfo, String apId);
    /**
     * The flag tells whether the update took effect.
     */
    void onSceneUpdated(boolean tookEffect);
    void onAutomationUpdated(boolean tookEffect);
}
