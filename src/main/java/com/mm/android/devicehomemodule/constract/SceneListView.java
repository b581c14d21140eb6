package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import java.util.List;

/**
 * Contract for the scene list and its group list.
 */
public interface SceneListView extends MvpView {
    void showScenes(List<SceneInfo> sceneList);

    /**
     * fromRefresh marks a state change caused by a refresh.
     */
    void setSceneState(boolean selectMode, boolean fromRefresh);

    void showGroups(List<DHGroup> orderedGroups);

    void setDeviceMode(DeviceMode mode);

    void setSceneEditable(boolean editable);

    void showSceneEmpty();

    void hideSceneLoading();
}
