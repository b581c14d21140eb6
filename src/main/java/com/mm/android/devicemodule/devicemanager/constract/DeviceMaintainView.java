package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Maintenance screen contract. Start, end, loading, success, failure, empty and message states
 * each have their own call.
 */
public interface DeviceMaintainView extends MvpView {
    void setMaintainChecked(boolean enabled);

    void setMaintainTitle(String text);

    void refreshMaintain();

    void setMaintainEnabled(boolean enabled);

    void showMaintainStart();

    void showMaintainEnd();

    void showMaintainMessage(String str);

    void resetMaintain();

    void onMaintainCancel();

    void showMaintainEmpty();

    void showMaintainLoading();

    void hideMaintainLoading();

    void showMaintainFailed();

    void showMaintainSuccess();

    void onMaintainClick();

    void hideMaintain();
}
