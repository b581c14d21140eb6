/*
 * Adapts the newer firmware-upgrade presenter in p_cloudUpgradeN to the older
 * CloudUpgradePresenter contract. Each contract call is forwarded to a private Upgrade subclass.
 * Each callback that subclass makes on its newer view is turned into the matching call on the
 * older view. Upgrade overrides onTransferred only to store the transferred version, which is read
 * back when the older page calls checkUpgradeResult.
 */
package com.mm.android.blelockmodule.impl;

import android.app.Activity;

import com.mm.android.blelockmodule.contract.CloudUpgradePresenter;
import com.mm.android.blelockmodule.contract.CloudUpgradeView;
import com.mm.android.blelockmodule.p_cloudUpgradeN.BleUpgradeStatusInfo;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;

/**
 * The older firmware page's presenter: the same upgrade as p_cloudUpgradeN's, told to the older view;
 * the version is read back when the page asks (checkUpgradeResult at 100 %).
 */
public class CloudUpgradePresenterImpl<T extends CloudUpgradeView> implements CloudUpgradePresenter {
    private final Upgrade upgrade;

    public CloudUpgradePresenterImpl(final T view) {
        // This anonymous view is what the base presenter talks to; each method passes straight on
        // to the older view.
        upgrade = new Upgrade(new com.mm.android.blelockmodule.p_cloudUpgradeN.CloudUpgradeView() {
            @Override
            public void showVersionInfo(LockUpdateInfo lockUpdateInfo) {
                view.showLockUpdateInfo(lockUpdateInfo);
            }

            @Override
            public void showLowPowerDialog(int percent) {
                view.showLowPowerDialog(percent);
            }

            @Override
            public void showStartUpgradeDialog() {
                view.showStartUpgradeDialog();
            }

            @Override
            public void updateUpgradeStatus(BleUpgradeStatusInfo status) {
                // The older view takes status and percent as strings: the status enum constant's
                // name and the numeric progress, so a progress of 100 becomes "100".
                UpgradeStatusInfo info = new UpgradeStatusInfo();
                info.setStatus(status.getStatus().name());
                info.setPercent(String.valueOf(status.getProgress()));
                view.onUpgradeStatusChanged(info);
            }

            // A reset of the upgrade UI reaches the older page as an upgrade failure.
            @Override
            public void resetUpgradeUi() {
                view.onUpgradeFailed();
            }

            @Override
            public void onUpgradeDone() {
                view.onUpgradeSuccess();
            }

            @Override
            public Activity getActivity() {
                return view.getActivity();
            }

            @Override
            public boolean isViewActive() {
                return view.isViewActive();
            }

            @Override
            public void showProgressDialog() {
                view.showProgressDialog();
            }

            @Override
            public void dismissProgressDialog() {
                view.dismissProgressDialog();
            }
        });
    }

    @Override
    public void dispatchIntentData(android.content.Intent intent) {
        upgrade.dispatchIntentData(intent);
    }

    @Override
    public void loadUpgradeInfo() {
        upgrade.loadVersionInfo();
    }

    @Override
    public String formatVersion(String version) {
        return upgrade.formatVersion(version);
    }

    @Override
    public void checkBeforeUpgrade() {
        upgrade.checkUpgrade();
    }

    @Override
    public void startUpgrade() {
        upgrade.startUpgrade();
    }

    @Override
    public void checkUpgradeResult() {
        // Passes the version that onTransferred stored; it is still null if no transfer has been
        // reported yet.
        upgrade.readVersion(upgrade.transferred);
    }

    @Override
    public String getDeviceId() {
        return upgrade.getDeviceId();
    }

    /** Waits for the page to ask for the version once the transfer is through. */
    private static class Upgrade extends com.mm.android.blelockmodule.p_cloudUpgradeN.CloudUpgradePresenterImpl<com.mm.android.blelockmodule.p_cloudUpgradeN.CloudUpgradeView> {
        /**
         * Written by onTransferred and package-private, so the outer checkUpgradeResult can read
         * it.
         */
        String transferred;

        Upgrade(com.mm.android.blelockmodule.p_cloudUpgradeN.CloudUpgradeView view) {
            super(view);
        }

        @Override
        protected void onTransferred(String version) {
            transferred = version;
        }
    }
}
