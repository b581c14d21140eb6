package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/** The success page of the lock add flow (name and time zone). */
public interface AddSuccessView extends MvpView {
    void onFinishAdd();

    void onNameCheckResult(boolean result);
}
