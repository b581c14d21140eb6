package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.inteligentscene.GetMixtureSenceInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import java.util.List;

public interface MixtureSceneView extends MvpView {
    void onMixtureSceneDeleted(SceneInfo paramSceneInfo);

    void onMixtureSceneStateChanged(SceneInfo paramSceneInfo, boolean paramBoolean);

    void showMixtureError(String paramString);

    void showMixtureLoading(boolean paramBoolean);

    void showMixtureScene(GetMixtureSenceInfo paramGetMixtureSenceInfo);

    /**
     * Three SceneInfo lists arrive in one call. Because all three share one type, swapping them
     * still compiles, so the argument order matters.
     */
    void showMixtureSceneLists(List<SceneInfo> paramList1, List<SceneInfo> paramList2, List<SceneInfo> paramList3);
}
