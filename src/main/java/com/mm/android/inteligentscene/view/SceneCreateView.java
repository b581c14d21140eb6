/*
 * View callbacks that show a newly created scene and end the create flow.
 */
package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

public interface SceneCreateView extends MvpView {
    void finishCreate();

    void showCreatedScene(SceneInfo info);
}
