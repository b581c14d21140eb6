package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Extends BasePresenter; start and stop loading form a pair with no nesting count.
 */
public interface LoadStateView extends BasePresenter {

    void startLoading();

    void stopLoading();
}
