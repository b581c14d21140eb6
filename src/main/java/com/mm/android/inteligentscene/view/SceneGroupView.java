package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.inteligentscene.SmartSceneGroupInfo;

public interface SceneGroupView extends MvpView {
    /**
     * A group is deleted by a long value but renamed through two string arguments.
     */
    void deleteSceneGroup(long paramLong);

    void renameSceneGroup(String paramString1, String paramString2);

    void showGroupEmpty();

    void showGroupLoading(boolean paramBoolean);

    void showSceneGroup(SmartSceneGroupInfo paramSmartSceneGroupInfo);

    void updateSceneGroup(SmartSceneGroupInfo paramSmartSceneGroupInfo);
}
