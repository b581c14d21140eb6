package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.inteligentscene.SmartSceneGroupInfo;

public interface SceneGroupView extends MvpView {
    /**
     * A group is marked executed by a long value but renamed through two string arguments.
     */
    void markGroupExecuted(long id);

    void renameSceneGroup(String id, String name);

    void refreshGroupList();

    void showCachedGroups(boolean isLoading);

    void showSceneGroup(SmartSceneGroupInfo data);

    void updateSceneGroup(SmartSceneGroupInfo data);
}
