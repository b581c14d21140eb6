package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * The call record list: loaded from the start on a pull-down, the next page on a pull-up.
 */
public interface RefreshStateView extends BasePresenter {

    void startRefresh();

    void loadMore();
}
