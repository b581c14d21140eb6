package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHGroup;
import com.mm.android.mobilecommon.entity.inteligentscene.SceneInfo;

import java.util.List;

/**
 * Contract for the scene list, the group list and the do-not-disturb switch.
 */
public interface SceneListView extends MvpView {
    void showScenes(List<SceneInfo> sceneList);

    /**
     * updateTipText also changes the tip text; the icon is updated either way.
     */
    void setDisturbState(boolean disturbOff, boolean updateTipText);

    void showGroups(List<DHGroup> orderedGroups);

    void setDeviceMode(DeviceMode mode);

    void showDisturbProgress(boolean show);

    void showDisturbTipDialog();

    void showGroupLoadError();
}
