package com.mm.android.blelockmodule.impl;

import android.os.Message;

import com.mm.android.blelockmodule.contract.BleLockDetailView;
import com.mm.android.blelockmodule.entity.bleEntity.LockVersionInfo;
import com.mm.android.blelockmodule.error.BleErrorMapper;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * The lock's settings hub: the manager login over Bluetooth, the lock's version and upgrade offer,
 * and removing the lock from the account (a shared lock is only removed, an own lock unbound).
 */
public class BleLockDetailPresenter {
    private final BleLockDetailView view;
    private final LockBean lockBean;
    private final int comeFrom;

    public BleLockDetailPresenter(BleLockDetailView view, LockBean lockBean, int comeFrom) {
        this.view = view;
        this.lockBean = lockBean;
        this.comeFrom = comeFrom;
    }

    public String getDeviceId() {
        return lockBean.getDeviceSN();
    }

    public boolean isRemoveOnly() {
        return lockBean.isShared();
    }

    public boolean isConnected(LockBean lock) {
        return lock != null && ProviderLocator.getBleProvider().isDeviceOnline(lock.getDeviceMac());
    }

    /** The lock answers 0 for its manager password and 1 for a wrong one; no answer counts as wrong. */
    public void verifyManagerPassword(String password) {
        ProviderLocator.getBleProvider().verifyManagerPassword(lockBean.getDeviceMac(), password, new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (view.isViewActive()) {
                    view.onPasswordVerified(msg.what == 1 ? (Integer) msg.obj : 1);
                }
            }
        });
    }

    /** The version the lock reports now. */
    public void queryVersionInfo() {
        ProviderLocator.getBleProvider().getLockVersion(lockBean.getDeviceMac(), new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (msg.what != 1 || !view.isViewActive()) {
                    return;
                }
                LockUpdateInfo info = lockBean.getLockUpdateInfo() == null ? new LockUpdateInfo() : lockBean.getLockUpdateInfo();
                info.setSWVersion(((LockVersionInfo) msg.obj).getSwVersion());
                lockBean.setLockUpdateInfo(info);
                view.refreshVersionItem();
            }
        });
    }

    /** What the cloud offers for the lock's version. */
    public void queryUpgradeInfo(String deviceMac) {
        ProviderLocator.getBleLockProvider().getLockUpdateInfo(lockBean.getDeviceSN(), new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    ProviderLocator.getBleLockCacheManager().saveLockUpdateInfo(lockBean.getDeviceMac(), (LockUpdateInfo) msg.obj);
                }
            }
        });
    }

    /** The name the lock has in the account, as the share row shows it. */
    public void queryShareInfo() {
        view.hideLoading2();
        view.setDeviceName(lockBean.getDeviceName());
    }

    public void deleteDevice() {
        view.showProgressDialog();
        ProviderLocator.getBleLockProvider().unbindLock(lockBean.getDeviceSN(), new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                view.dismissProgressDialog();
                if (msg.what == 1) {
                    view.releaseBleResources();
                } else {
                    view.showToastInfo(BleErrorMapper.toMessageRes(BleErrorMapper.ERROR_REFUSED));
                }
            }
        });
    }
}
