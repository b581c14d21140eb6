package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * Info is shown under a title string or hidden.
 */
public interface DeviceInfoView extends MvpView {
    void showInfo(String title);

    void hideInfo();
}
