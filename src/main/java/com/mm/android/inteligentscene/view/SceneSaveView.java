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
     * The automation variants carry conditions as well as actions. The scene variants carry
     * actions only.
     */
    void addAutomation(String name, String picture, List<ActionInfo> actionInfos, List<ConditionInfo> conditionInfos);

    /**
     * The update variants take a leading long in addition to the other parameters.
     */
    void updateAutomation(long sceneId, String roomId, String name, List<ActionInfo> actionInfos, List<ConditionInfo> conditionInfos);

    void addScene(String name, String picture, List<ActionInfo> actionInfos);

    void updateScene(long sceneId, String homeType, String name, String picture, List<ActionInfo> actionInfos);
}
