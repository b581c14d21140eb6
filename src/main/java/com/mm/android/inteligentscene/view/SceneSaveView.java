package com.mm.android.inteligentscene.view;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;

import java.util.List;

public interface SceneSaveView extends BasePresenter {
    @Override
    void handleIntent(Intent paramIntent);

    /**
     * The created and modified variants carry conditions as well as actions. The saved and updated
     * variants carry actions only.
     */
    void showSceneCreated(String paramString1, String paramString2, List<ActionInfo> paramList, List<ConditionInfo> paramList1);

    /**
     * The modified and updated variants take a leading long in addition to the other parameters.
     */
    void showSceneModified(long paramLong, String paramString1, String paramString2, List<ActionInfo> paramList, List<ConditionInfo> paramList1);

    void showSceneSaved(String paramString1, String paramString2, List<ActionInfo> paramList);

    void showSceneUpdated(long paramLong, String paramString1, String paramString2, String paramString3, List<ActionInfo> paramList);
}
