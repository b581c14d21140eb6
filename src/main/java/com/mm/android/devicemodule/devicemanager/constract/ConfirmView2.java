package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Extends BasePresenter; its only own member is the onConfirmed callback.
 */
public interface ConfirmView2 extends BasePresenter {

    void onConfirmed();
}
