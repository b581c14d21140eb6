package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface DeviceAddView extends MvpView {

    void showMessage(String str);

    void resetAdd();

    void onAddCancel();

    void showAddDialog();

    void hideAddDialog();

    void showAddSuccess();

    void showAddFailed();

    /**
     * Enabled and loading are passed together, so both update in one call.
     */
    void setAddState(boolean enabled, boolean loading);
}
