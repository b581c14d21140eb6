package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The same start and stop pairing as LoadStateView, here for refresh state.
 */
public interface RefreshStateView extends BasePresenter {

    void startRefresh();

    void stopRefresh();
}
