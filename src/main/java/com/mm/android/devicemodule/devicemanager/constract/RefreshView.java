package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Presenter contract with two actions, clear and refresh, taking no arguments.
 */
public interface RefreshView extends BasePresenter {
    void clear();

    void refresh();
}
