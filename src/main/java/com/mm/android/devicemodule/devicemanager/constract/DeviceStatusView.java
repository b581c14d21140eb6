package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceStatusView extends BasePresenter {

    /**
     * Online state is a boolean; setStatus takes a status string.
     */
    boolean isStatusOnline();

    void setStatus(String status);

    void onStatusClick();

    void refreshStatus();
}
