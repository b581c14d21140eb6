package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * getSsid and getSavedPassword are distinct String queries. hasSavedPassword and isSupport5g take no
 * arguments.
 */
public interface NameView extends BasePresenter {
    void savePassword();

    String getSsid();

    String getSavedPassword();

    boolean hasSavedPassword();

    boolean isSupport5g();

    void connectWifi();
}
