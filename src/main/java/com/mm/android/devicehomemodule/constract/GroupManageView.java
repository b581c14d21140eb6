package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHGroup;

/**
 * Contract for creating, editing and deleting one group.
 */
public interface GroupManageView extends BasePresenter {
    long getGroupId();

    void onGroupAdd();

    void showGroup(DHGroup currentDev);

    void showGroupEmpty();

    void showGroupLoading();

    void hideGroupLoading();

    void setGroupEditable(boolean editable);

    void onGroupCancel();

    void onGroupSaved();

    void onGroupDelete();

    void removeGroup(long l);

    /**
     * Returns whether the two given strings are accepted.
     */
    boolean validate(String first, String second);
}
