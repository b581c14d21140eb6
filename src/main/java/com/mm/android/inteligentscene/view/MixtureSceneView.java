/*
 * View callbacks for the combined scene screen. They report the results of deleting, enabling,
 * reloading by smart type and saving the home sort, and display mixture data and the home,
 * automation and scene lists.
 */
package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import java.util.List;

public interface MixtureSceneView extends MvpView {
    void onMixtureSceneDeleted(SceneInfo sceneInfo);

    void onMixtureSceneStateChanged(SceneInfo sceneInfo, boolean isEnable);

    void reloadScenesOfType(String smartType);

    void onHomeSortSaved(boolean saved);

    void showMixtureScene(GetMixtureSenceInfo mixtureSceneInfo);

    void showMixtureSceneLists(List<SceneInfo> homeList, List<SceneInfo> autoList, List<SceneInfo> sceneList);
}
