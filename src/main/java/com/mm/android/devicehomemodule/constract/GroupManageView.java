package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.device.DHGroup;

/**
 * Contract for the home screen: the selected group, the do-not-disturb switch, the scenes and the
 * device display mode.
 */
public interface GroupManageView extends MvpPresenter {
    long getGroupId();

    void loadGroupList();

    void playGroupChannels(DHGroup group);

    void loadScenes();

    void toggleDisturbState();

    void loadDisturbState();

    void saveNotRemind(boolean notRemind);

    void loadPushConfig();

    void onDisturbSwitchClick();

    void loadDeviceMode();

    void selectGroup(long groupId);

    /**
     * Returns whether the AP with this device id and AP id is an input accessory.
     */
    boolean isInputAp(String deviceId, String apId);
}
