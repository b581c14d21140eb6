package com.mm.android.blelockmodule.p_cloudUpgradeN;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/** The lock's firmware page: the version the lock runs, the one the cloud offers, and the upgrade. */
public interface CloudUpgradePresenter extends BasePresenter {
    void loadVersionInfo();

    String formatVersion(String version);

    /** Checks the battery before the upgrade is offered. */
    void checkUpgrade();

    /** Downloads the firmware from the cloud and sends it to the lock. */
    void startUpgrade();

    String getDeviceId();
}
