package com.mm.android.blelockmodule.p_cloudUpgradeN;

import android.app.Activity;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;

public interface CloudUpgradeView extends MvpView {
    void showVersionInfo(LockUpdateInfo lockUpdateInfo);

    /** The lock runs the newest version: nothing is waited for any more. */
    default void onNoNewVersion() {
        dismissProgressDialog();
    }

    void showLowPowerDialog(int percent);

    void showStartUpgradeDialog();

    void updateUpgradeStatus(BleUpgradeStatusInfo bleUpgradeStatusInfo);

    /** The upgrade failed: the button can be pressed again. */
    void resetUpgradeUi();

    /** The lock reports the new version. */
    void onUpgradeDone();

    Activity getActivity();
}
