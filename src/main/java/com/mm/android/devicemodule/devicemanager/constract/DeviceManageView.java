package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Manage state queries. Only selectable and manage-enabled also have setters; editing and deleting
 * are read-only here.
 */
public interface DeviceManageView extends BasePresenter {
    boolean isManaged();

    boolean isEditing();

    boolean isSelectable();

    boolean isDeleting();

    boolean isManageEnabled();

    void setSelectable(boolean selectable);

    void setManageEnabled(boolean enable);

    void showManageDialog();

    void exitManage();

    void refreshManage();

    void onManageClick();

}
