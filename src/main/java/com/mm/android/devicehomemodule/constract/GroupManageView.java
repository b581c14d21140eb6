package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.device.DHGroup;

/**
 * Contract for creating, editing and deleting one group.
 */
public interface GroupManageView extends MvpPresenter {
    long getGroupId();

    void onGroupAdd();

    void showGroup(DHGroup currentDev);

    void showGroupEmpty();

    void toggleDisturbState();

    void hideGroupLoading();

    void setGroupEditable(boolean editable);

    void onGroupCancel();

    void onGroupSaved();

    void onGroupDelete();

    void removeGroup(long groupId);

    /**
     * Returns whether the AP with this device id and AP id is an input accessory.
     */
    boolean isInputAp(String deviceId, String apId);
}
