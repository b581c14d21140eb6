package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Extends BasePresenter with a single hook of its own that loads the login modes.
 */
public interface ActionView extends BasePresenter {

    void loadLoginModes();
}
