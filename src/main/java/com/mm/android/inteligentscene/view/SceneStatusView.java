package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The single callback passes the scene status as three separate strings.
 */
public interface SceneStatusView extends BasePresenter {
    void showSceneStatus(String productId, String deviceId, String shareId);
}
