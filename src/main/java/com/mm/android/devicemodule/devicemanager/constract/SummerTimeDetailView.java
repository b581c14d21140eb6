package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;

public interface SummerTimeDetailView extends MvpView {
    void showSummerTimeDetail(SummerTimeInfo summerTimeInfo);
    /**
     * This is a show and hide pair with no counter, so calls do not nest.
     */
    default void showWaiting() {
        showProgressDialog();
    }
    void hideWaiting();
    /** Leaves the page once the setting is saved. */
    void closeView();
}
