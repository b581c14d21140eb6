/*
 * View contract for a single setting page: a title, the current value, loading and failed states,
 * a dismissable picker and closePage; CruiseSpeedView builds on it.
 */
package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface CommonControlView extends MvpView {
    void closePage();

    void dismissPicker();

    void showLoadFailed();

    /** Shows the current value of the setting. */
    void showValue(String value);

    void setLoadingVisible(boolean visible);

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    void showTitle(String title);
}
