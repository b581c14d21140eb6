/*
 * View side of the infrared face switch: its state, a loading indicator and a load failure.
 */
package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface InfraredFaceView extends MvpView {
    void setSwitchState(boolean on);

    void showLoading4();

    void hideLoading4();

    void showLoadFailed();
}
