/*
 * View side of the older lock firmware page. It shows the update info, warns on low battery with
 * the percent, confirms the start, follows status changes through to failure or success, and
 * supplies its Activity.
 */
package com.mm.android.blelockmodule.contract;

import android.app.Activity;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;

public interface CloudUpgradeView extends MvpView {
    void showLockUpdateInfo(LockUpdateInfo lockUpdateInfo);

    void showLowPowerDialog(int percent);

    void showStartUpgradeDialog();

    /** The status by name (downloading, upgrading) and the percent, "-1" for a failure. */
    void onUpgradeStatusChanged(UpgradeStatusInfo info);

    void onUpgradeFailed();

    void onUpgradeSuccess();

    Activity getActivity();
}
