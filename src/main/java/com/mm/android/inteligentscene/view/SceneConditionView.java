package com.mm.android.inteligentscene.view;

import com.mm.android.inteligentscene.api.SceneDeviceInfo;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

public interface SceneConditionView extends MvpView {
    void deleteScene(long sceneId);
    void loadScene(long sceneId);

    /**
     * Gets the condition, its SceneDeviceInfo and the enclosing SceneInfo together in one call.
     */
    void showConditionDetail(String smartType, ConditionInfo condition, SceneDeviceInfo deviceInfo, SceneInfo sceneInfo, String apId);
    /**
     * One method both shows and hides each state, chosen by the flag.
     */
    void showEmptyState(boolean isEmpty);
    void showLoading(boolean show);
}
