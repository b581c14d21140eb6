package com.mm.android.devicehomemodule.constract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/**
 * Progress contract; updateProgress takes the current and total sizes.
 */
public interface ProgressView2 extends BasePresenter {
    void showProgress();

    void updateProgress(int currentSize, int totalSize);

    void hideProgress();

    /**
     * enabled controls whether the progress can be cancelled.
     */
    void setProgressCancelable(boolean enabled);

    void onProgressCancel();

    void onProgressDone();
}
