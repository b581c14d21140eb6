package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Extends BasePresenter with a single refresh hook of its own.
 */
public interface ActionView extends BasePresenter {

    void refreshAction();
}
