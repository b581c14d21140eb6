package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.inteligentscene.HomeSortInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import java.util.List;

/**
 * This contract extends BasePresenter, not MvpView. Its callbacks report per-scene results and
 * home sort data.
 */
public interface HomeSceneView extends BasePresenter {
    void onSceneDeleted(SceneInfo sceneInfo);

    void onSceneEdited(SceneInfo sceneInfo);

    void onSceneEnabled(SceneInfo sceneInfo);

    void onSceneExecuted(SceneInfo sceneInfo);

    void onSceneStateChanged(SceneInfo sceneInfo, boolean enable);

    void showEmptyHomeScenes();

    void showHomeLoading(boolean showLoading);

    void showHomeSort(List<HomeSortInfo> sortList);
}
