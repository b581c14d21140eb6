package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface DeviceTimeView extends BasePresenter {

    void setTimeEnabled(boolean enabled);

    boolean isTimeSynced();

    /**
     * Time is returned as a long; isTimeSynced reports the sync state.
     */
    long getTime();

    void onTimeClick();

    void syncTime();

    void refreshTime();

    void clearTime();
}
