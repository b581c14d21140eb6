/*
 * Presenter contract for scene groups: delete, run, refresh and load by group id, with a
 * showLoading flag on the last three.
 */
package com.mm.android.inteligentscene.view;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

import java.util.HashMap;

public interface AutomationView extends BasePresenter {
    void deleteGroupControl(long groupId);

    void runGroupControl(long groupId, String productId, String sceneId, long icon, String[] keys, HashMap values, boolean showLoading);

    /**
     * Takes a boxed Long id, unlike deleteGroupControl's primitive long.
     */
    void refreshSceneGroup(Long groupId, boolean showLoading);

    void loadSceneGroups(Long groupId, boolean showLoading);
}
