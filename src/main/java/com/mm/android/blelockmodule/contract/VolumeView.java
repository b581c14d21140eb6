/*
 * View side of the volume page: the loading indicator, the chosen volume's name, load errors and
 * closing the dialog.
 */
package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface VolumeView extends MvpView {
    void showLoading5();

    void hideLoading5();

    void setVolumeName(String name);

    void showLoadError();

    void dismissDialog();
}
