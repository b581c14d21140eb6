package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Extends BasePresenter; its only own member loads the linked door names.
 */
public interface ConfirmView2 extends BasePresenter {

    void loadDoorNames();
}
