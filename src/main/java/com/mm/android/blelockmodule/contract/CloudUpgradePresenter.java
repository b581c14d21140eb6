package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/** The older firmware page of a lock (see p_cloudUpgradeN for the page the app opens). */
public interface CloudUpgradePresenter extends BasePresenter {
    void loadUpgradeInfo();

    String formatVersion(String version);

    void checkBeforeUpgrade();

    void startUpgrade();

    /** The transfer reached 100 %: the lock is asked for its version. */
    void checkUpgradeResult();

    String getDeviceId();
}
