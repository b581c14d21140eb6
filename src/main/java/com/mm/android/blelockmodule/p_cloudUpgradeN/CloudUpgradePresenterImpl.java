/*
 * Drives the lock's firmware page. `loadVersionInfo` fetches and caches the cloud's update info,
 * and `checkUpgrade` gates the upgrade on battery level. `startUpgrade` downloads the firmware,
 * `transfer` streams the bytes to the lock with progress, and `readVersion` confirms that the lock
 * now runs the downloaded version before saving it and telling the cloud. The single `handler`
 * field holds the current step, and each step replaces it. System mode is 2 during the upgrade and
 * returns to 0 on success or any failure. `dispatchIntentData` must run first, since every method
 * except `formatVersion` uses `lockBean`.
 */
package com.mm.android.blelockmodule.p_cloudUpgradeN;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.mm.android.blelockmodule.entity.bleEntity.LockFirmwareInfo;
import com.mm.android.blelockmodule.entity.bleEntity.LockVersionInfo;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The cloud tells which firmware it offers for the version the lock reported; the upgrade downloads
 * that package from the cloud, sends it to the lock in the transfer command's chunks and is done once
 * the lock reports the new version, which the cloud is then told.
 */
public class CloudUpgradePresenterImpl<T extends CloudUpgradeView> implements CloudUpgradePresenter {
    final T view;
    private LockBean lockBean;
    /**
     * Only the handler of the step in progress is kept; each new request overwrites it.
     */
    private MessageHandler handler;

    public CloudUpgradePresenterImpl(T view) {
        this.view = view;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        // The lock is taken from the lock cache by the `DEVICE_MAC` extra the page was opened
        // with.
        lockBean = ProviderLocator.getBleLockCacheManager().getLockBeanByMac(intent.getStringExtra("DEVICE_MAC"));
    }

    @Override
    public String getDeviceId() {
        return lockBean.getDeviceSN();
    }

    @Override
    public String formatVersion(String version) {
        // For example, "1.2.3" becomes "V1.2.3", while a null or empty version becomes an empty
        // string.
        return TextUtils.isEmpty(version) ? "" : "V" + version;
    }

    @Override
    public void loadVersionInfo() {
        view.showProgressDialog();
        handler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                view.dismissProgressDialog();
                // If the cloud fails or returns nothing, the bean's current info is saved back and
                // shown, so the page keeps the last known version.
                LockUpdateInfo info = msg.what == 1 && msg.obj != null ? (LockUpdateInfo) msg.obj : lockBean.getLockUpdateInfo();
                ProviderLocator.getBleLockCacheManager().saveLockUpdateInfo(lockBean.getDeviceMac(), info);
                lockBean.setLockUpdateInfo(info);
                view.showVersionInfo(info);
            }
        };
        ProviderLocator.getBleLockProvider().getLockUpdateInfo(lockBean.getDeviceSN(), handler);
    }

    /** Below 20 % the lock could stop halfway: the user is told to change the batteries first. */
    @Override
    public void checkUpgrade() {
        // Missing battery info gives -1, which does not block the upgrade. A battery at 19 shows
        // the low-power dialog; one at 20 offers the upgrade.
        int power = lockBean.getEletricInfo() == null ? -1 : lockBean.getEletricInfo().getBatteryPower();
        if (power >= 0 && power < 20) {
            view.showLowPowerDialog(power);
        } else {
            view.showStartUpgradeDialog();
        }
    }

    @Override
    public void startUpgrade() {
        // Mode 2 marks the upgrade in progress. Both `failed()` and the success path in
        // `readVersion` set it back to 0.
        ProviderLocator.getBleLockCacheManager().setSystemMode(2);
        // The download reports no intermediate progress: it shows 0 here and jumps to 100 when the
        // reply arrives.
        view.updateUpgradeStatus(BleUpgradeStatusInfo.createDownloading(0));
        handler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                if (msg.what != 1) {
                    failed();
                    return;
                }
                LockFirmwareInfo firmware = (LockFirmwareInfo) msg.obj;
                view.updateUpgradeStatus(BleUpgradeStatusInfo.createDownloading(100));
                // The package arrives as Base64 text, and `DEFAULT` decoding also accepts line
                // breaks. The raw bytes and the package's version are passed on to the transfer.
                transfer(firmware.getVersion(), Base64.decode(firmware.getPackageData(), Base64.DEFAULT));
            }
        };
        ProviderLocator.getBleLockProvider().getLockFirmware(lockBean.getDeviceSN(), handler);
    }

    private void transfer(final String version, byte[] firmware) {
        handler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                // `what` 3 is progress with the percent in `arg1`, 1 means all bytes were taken,
                // and any other value fails the upgrade.
                if (msg.what == 3) {
                    view.updateUpgradeStatus(BleUpgradeStatusInfo.createUpgrading(msg.arg1));
                } else if (msg.what == 1) {
                    view.updateUpgradeStatus(BleUpgradeStatusInfo.createUpgrading(100));
                    onTransferred(version);
                } else {
                    failed();
                }
            }
        };
        ProviderLocator.getBleProvider().transferFirmware(lockBean.getDeviceMac(), version, firmware, handler);
    }

    /** The lock took all the firmware: it is asked for the version it runs. */
    protected void onTransferred(String version) {
        // This step is protected so a subclass can change what follows a finished transfer; by
        // default it goes straight to the version check.
        readVersion(version);
    }

    /** The lock reports the version it runs now; the cloud is told it. */
    public void readVersion(final String version) {
        handler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                // The upgrade counts only when the lock reports exactly the downloaded version
                // string; a lock still on its old version fails.
                if (msg.what != 1 || !version.equals(((LockVersionInfo) msg.obj).getSwVersion())) {
                    failed();
                    return;
                }
                LockUpdateInfo info = lockBean.getLockUpdateInfo();
                info.setSWVersion(version);
                info.setHasNewVersion(false);
                ProviderLocator.getBleLockCacheManager().saveLockUpdateInfo(lockBean.getDeviceMac(), info);
                // A null handler means the cloud update's result is not awaited, and the page
                // reports done regardless.
                ProviderLocator.getBleLockProvider().setLockUpdateInfo(lockBean, null);
                ProviderLocator.getBleLockCacheManager().setSystemMode(0);
                view.onUpgradeDone();
            }
        };
        ProviderLocator.getBleProvider().getLockVersion(lockBean.getDeviceMac(), handler);
    }

    private void failed() {
        // Resetting system mode here keeps a failed download, transfer or check from leaving the
        // mode at 2.
        ProviderLocator.getBleLockCacheManager().setSystemMode(0);
        view.resetUpgradeUi();
    }
}
