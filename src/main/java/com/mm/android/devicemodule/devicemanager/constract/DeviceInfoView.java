package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * A page showing one setting as text (the weather location) that tells its opener once it was saved.
 */
public interface DeviceInfoView extends MvpView {
    void setLocationText(String text);

    void setResultOk();
}
