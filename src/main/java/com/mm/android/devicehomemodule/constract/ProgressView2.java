package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Contract of the group list actions; moveGroup takes the from and to positions.
 */
public interface ProgressView2 extends BasePresenter {
    void loadGroups();

    void moveGroup(int fromPosition, int toPosition);

    void saveGroupOrder();

    /**
     * checked is set on every group.
     */
    void setAllChecked(boolean checked);

    void deleteCheckedGroups();

    void updateSelection();
}
