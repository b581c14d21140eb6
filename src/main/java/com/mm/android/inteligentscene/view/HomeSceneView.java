package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.inteligentscene.HomeSortInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import java.util.List;

/**
 * This contract extends BasePresenter, not MvpView. Its methods load, move, delete and switch
 * scenes and save the home sort order.
 */
public interface HomeSceneView extends BasePresenter {
    void deleteAutomation(SceneInfo sceneInfo);

    void deleteScene(SceneInfo sceneInfo);

    void moveHiddenToHome(SceneInfo sceneInfo);

    void moveHomeToHidden(SceneInfo sceneInfo);

    void setSceneEnabled(SceneInfo sceneInfo, boolean enable);

    void showCachedScenes();

    void loadScenes(boolean showLoading);

    void saveHomeSort(List<HomeSortInfo> sortList);
}
