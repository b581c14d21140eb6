/*
 * View side of combined open door: the switch state, its loading indicator and a load failure.
 */
package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface CombinedOpenDoorView extends MvpView {
    void setSwitchState(boolean isOpen);

    void showLoading3();

    void hideLoading3();

    void showLoadFailed();
}
