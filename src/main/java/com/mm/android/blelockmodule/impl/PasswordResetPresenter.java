/*
 * Sets a new manager password on a lock over Bluetooth, addressed by its MAC, once the two entries
 * match. Progress shows while the call runs; success toasts and finishes the page, and failure
 * toasts a message mapped from the error code.
 */
package com.mm.android.blelockmodule.impl;

import android.os.Message;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.contract.LockManagerView;
import com.mm.android.blelockmodule.error.BleErrorMapper;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

/** Sets a new manager password on the lock (the detail page has logged in as manager first). */
public class PasswordResetPresenter {
    private final LockManagerView view;
    private final LockBean lockBean;

    public PasswordResetPresenter(LockManagerView view, LockBean lockBean) {
        this.view = view;
        this.lockBean = lockBean;
    }

    public void resetPassword(String password, String confirm) {
        // A mismatch stops before any call is made; password must not be null.
        if (!password.equals(confirm)) {
            view.showToastInfo(R.string.ble_lock_manager_password_not_same);
            return;
        }
        view.showProgressDialog();
        ProviderLocator.getBleProvider().resetManagerPassword(lockBean.getDeviceMac(), password, new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // A reply after the page is inactive is ignored and does not touch the view.
                if (!view.isViewActive()) {
                    return;
                }
                view.dismissProgressDialog();
                if (msg.what == 1) {
                    view.showToastInfo(R.string.ble_lock_manager_password_saved);
                    view.onRequestFinish();
                } else {
                    // arg1 carries the error code, which BleErrorMapper turns into a message
                    // resource.
                    view.showToastInfo(BleErrorMapper.toMessageRes(msg.arg1));
                }
            }
        });
    }

    public void exitPage() {
        view.onRequestFinish();
    }
}
