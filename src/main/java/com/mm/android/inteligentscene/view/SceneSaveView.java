package com.mm.android.inteligentscene.view;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;

import java.util.List;

public interface SceneSaveView extends BasePresenter {
    @Override
    void handleIntent(Intent intent);

    /**
     * The created and modified variants carry conditions as well as actions. The saved and updated
     * variants carry actions only.
     */
    void showSceneCreated(String name, String picture, List<ActionInfo> actionInfos, List<ConditionInfo> conditionInfos);

    /**
     * The modified and updated variants take a leading long in addition to the other parameters.
     */
    void showSceneModified(long sceneId, String roomId, String name, List<ActionInfo> actionInfos, List<ConditionInfo> conditionInfos);

    void showSceneSaved(String name, String picture, List<ActionInfo> actionInfos);

    void showSceneUpdated(long sceneId, String homeType, String name, String picture, List<ActionInfo> actionInfos);
}
