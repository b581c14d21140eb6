package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** A page showing one setting of a device (BaseSingleSettingConfigActivity); its presenter closes it. */
public interface SingleSettingView extends MvpView {
    void finishPage();
}
