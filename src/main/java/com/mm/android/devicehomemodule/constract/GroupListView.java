package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHGroup;

import java.util.List;

/**
 * Contract for the group list.
 */
public interface GroupListView extends MvpView {

    /**
     * allChecked is passed on to the select-all box.
     */
    void setAllGroupsChecked(boolean allChecked);

    void setDeleteEnabled(boolean enabled);

    void showGroupList(List<DHGroup> groups);

    void showGroupListEmpty();

    /** The new group order has been saved. */
    void onSortSaved();

    void leaveEditMode();
}
