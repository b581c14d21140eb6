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
    void onSceneDeleted(SceneInfo paramSceneInfo);

    void onSceneEdited(SceneInfo paramSceneInfo);

    void onSceneEnabled(SceneInfo paramSceneInfo);

    void onSceneExecuted(SceneInfo paramSceneInfo);

    void onSceneStateChanged(SceneInfo paramSceneInfo, boolean paramBoolean);

    void showEmptyHomeScenes();

    void showHomeLoading(boolean paramBoolean);

    void showHomeSort(List<HomeSortInfo> paramList);
}
