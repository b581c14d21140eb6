/*
 * View side of the auto-close page: the switch, the delay shown by name, separate loading states
 * for the switch and the delay, and a load failure.
 */
package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface AutoCloseView extends MvpView {
    void setSwitchChecked(boolean checked);

    void showSwitchLoading();

    void hideSwitchLoading();

    void showTimeLoading();

    void hideTimeLoading();

    void setTimeName(String value);

    void setTimeVisible(boolean visible);

    void showLoadFailed();

    void dismissDialog();
}
