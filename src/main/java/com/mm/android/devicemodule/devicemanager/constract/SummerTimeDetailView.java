package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;

public interface SummerTimeDetailView extends MvpView {
    void showSummerTimeDetail(SummerTimeInfo summerTimeInfo);
    /**
     * This shows the progress dialog, with no counter, so calls do not nest.
     */
    default void showWaiting() {
        showProgressDialog();
    }
    void resetSummerTime();
    /** Leaves the page once the setting is saved. */
    void closeView();
}
