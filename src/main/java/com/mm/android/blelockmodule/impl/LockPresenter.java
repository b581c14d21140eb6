/*
 * Connects the older lock page to a lock, tracks which MACs failed to connect, opens doors and
 * removes locks. connect starts the chain through BleLockDeviceCleaner with this presenter as
 * listener, and onNotify receives each step's result. At step 0 an error marks the MAC as failed,
 * and success sets the cached connect state to 2. Every notification from an active view refreshes
 * the page's lock info and connect state. prepareConnect clears the failure set before a new
 * round.
 */
package com.mm.android.blelockmodule.impl;

import android.app.Activity;
import android.os.Message;

import com.mm.android.blelockmodule.contract.LockView;
import com.mm.android.blelockmodule.lockcontrol.BleLockDeviceCleaner;
import com.mm.android.blelockmodule.lockcontrol.ble.BleNotifyListener;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.blelockmodule.view.widget.OpenDoorView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.HashSet;
import java.util.Set;

/** The older lock page's work: the connect chain of the lock shown, opening its door, removing it. */
public class LockPresenter implements BleNotifyListener {
    private final LockView view;
    /**
     * MACs whose step-0 connect failed since the last prepareConnect; isConnectFailed reads it.
     */
    private final Set<String> failed = new HashSet<>();
    private String connectedMac;
    /**
     * True until connect runs, and true again after disconnectBle.
     */
    public boolean isDisConnectBle = true;

    public LockPresenter(LockView view) {
        this.view = view;
    }

    /** A new attempt forgets the failures before it. */
    public void prepareConnect() {
        failed.clear();
    }

    public void connect(LockBean lockBean) {
        // Remembered so disconnectBle knows which link to drop; the view's context must be an
        // Activity for the cast.
        connectedMac = lockBean.getDeviceMac();
        isDisConnectBle = false;
        BleLockDeviceCleaner.connect((Activity) view.getContextInfo(), connectedMac, lockBean.getDeviceSN(), this);
    }

    @Override
    public void onNotify(String mac, int errorCode, int step) {
        if (!view.isViewActive()) {
            return;
        }
        if (step == 0 && errorCode != 0) {
            failed.add(mac);
            // Error 1004 leads to the removal prompt for a shared lock, or to the reset tip for
            // any other lock.
            if (errorCode == 1004) {
                LockBean lock = ProviderLocator.getBleLockCacheManager().getLockBeanByMac(mac);
                if (lock.isShared()) {
                    view.onRemoveDeviceClick(lock);
                } else {
                    view.showResetTip();
                }
            }
        } else if (step == 0) {
            ProviderLocator.getBleLockCacheManager().setConnectState(mac, 2);
        }
        // Runs for every step and outcome, reloading the lock from the cache so the page shows its
        // current state.
        view.onLockInfoUpdate(ProviderLocator.getBleLockCacheManager().getLockBeanByMac(mac));
        view.refreshConnectState();
    }

    public boolean isConnected(LockBean lockBean) {
        return lockBean != null && ProviderLocator.getBleProvider().isDeviceOnline(lockBean.getDeviceMac());
    }

    public boolean isConnectFailed(String mac) {
        return failed.contains(mac);
    }

    public void disconnectBle() {
        if (connectedMac != null) {
            BleLockDeviceCleaner.disconnect((Activity) view.getContextInfo(), connectedMac);
        }
        isDisConnectBle = true;
    }

    /** The door opens in the user's name; the open button shows how it went. */
    public void remoteUnlock(final OpenDoorView openDoorView, String mac, String sn) {
        ProviderLocator.getBleProvider().openDoor(mac, ProviderLocator.getUserProvider().getUserName(), new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (msg.what == 1) {
                    openDoorView.showOpenSuccess();
                } else {
                    openDoorView.showOpenFailed();
                }
            }
        });
    }

    public void removeDevice(LockBean lockBean) {
        BleDeviceUtils.unbindDevice(view.getContextInfo(), lockBean.getDeviceMac());
        view.refreshList();
    }
}
