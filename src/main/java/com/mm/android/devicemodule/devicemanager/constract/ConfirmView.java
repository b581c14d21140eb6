/*
 * Presenter contract with one boolean query, isSupport5g, and one action, connectWifi.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public interface ConfirmView extends BasePresenter {
    boolean isSupport5g();

    void connectWifi();
}
