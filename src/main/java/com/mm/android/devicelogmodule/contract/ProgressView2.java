/*
 * View contract that shows and hides a loading indicator.
 */
package com.mm.android.devicelogmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface ProgressView2 extends MvpView {

    void showLoading();

    void hideLoading();

}
