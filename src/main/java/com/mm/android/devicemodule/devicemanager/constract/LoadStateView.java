package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Extends BasePresenter; loadFirstPage reads the first page again, loadNextPage the next one.
 */
public interface LoadStateView extends BasePresenter {

    void loadFirstPage();

    void loadNextPage();
}
