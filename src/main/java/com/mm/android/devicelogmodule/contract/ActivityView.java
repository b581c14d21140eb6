/*
 * View contract for a host screen that toggles loading, shows an empty state and exposes its
 * activity.
 */
package com.mm.android.devicelogmodule.contract;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface ActivityView extends MvpView {
    void setLoadingVisible(boolean visible);
    void showEmpty();
    FragmentActivity getHostActivity();
}
