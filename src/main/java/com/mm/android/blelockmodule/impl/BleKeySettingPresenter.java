package com.mm.android.blelockmodule.impl;

import android.os.Message;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.BleKeySettingView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/**
 * Starts a new key of the lock (1 password, 2 card, 3 fingerprint, 5 face): it picks the next free
 * user number among the lock's keys in the cloud and hands it to the page.
 */
public class BleKeySettingPresenter implements BasePresenter {
    private final BleKeySettingView view;
    private final LockBean lockBean;
    private final int keySettingType;

    public BleKeySettingPresenter(BleKeySettingView view, LockBean lockBean, int keySettingType) {
        this.view = view;
        this.lockBean = lockBean;
        this.keySettingType = keySettingType;
    }

    public void initCardKey() {
        pickUserNumber();
    }

    public void initFingerKey() {
        pickUserNumber();
    }

    public void initFaceKey() {
        pickUserNumber();
    }

    /** Both entries must match; then the password key gets its user number. */
    public void submitPassword(String password, String confirm) {
        if (!password.equals(confirm)) {
            view.showToastInfo(R.string.ble_lock_key_password_not_same);
            return;
        }
        pickUserNumber();
    }

    private void pickUserNumber() {
        view.showProgressDialog();
        ProviderLocator.getBleLockProvider().getLockKeys(sn(), new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!view.isViewActive()) {
                    return;
                }
                view.dismissProgressDialog();
                if (msg.what != 1 || !(msg.obj instanceof List)) {
                    view.showToastInfo(R.string.device_manager_load_failed);
                    return;
                }
                view.onUserNumberSelected(LockKeys.nextUserNumber((List<?>) msg.obj));
            }
        });
    }

    /** Keeps a finished key (the admin fingerprint) in the lock's keys and closes the page. */
    public void saveKeyInfo(BleKeyInfo keyInfo) {
        view.showProgressDialog();
        ProviderLocator.getBleLockProvider().addLockKey(sn(), keyInfo, new LockCallHandler(view) {
            @Override
            void onDone(Message msg) {
                view.finish();
            }
        });
    }

    public void onExit(int keySettingType) {
        view.finish();
    }

    private String sn() {
        return lockBean == null ? null : lockBean.getDeviceSN();
    }
}
