/*
 * Writes a new work mode to the lock over Bluetooth under a progress dialog. Only on success is
 * the mode copied into the `LockBean` and the lock cache, and the updated bean is handed back to
 * the view. A failure shows a toast mapped from the lock's error code. `handleBack` returns the
 * result to the calling page.
 */
package com.mm.android.blelockmodule.impl;

import android.os.Message;

import com.mm.android.blelockmodule.contract.WorkModelView;
import com.mm.android.blelockmodule.error.BleErrorMapper;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

/** Sets the work mode of the lock over Bluetooth (0 normal, 1 channel, 2 avoid) and keeps it in the lock cache. */
public class WorkModelPresenter implements BasePresenter {
    private final WorkModelView view;
    private final LockBean lockBean;

    public WorkModelPresenter(WorkModelView view, LockBean lockBean) {
        this.view = view;
        this.lockBean = lockBean;
    }

    public void setWorkModel(final int workModel) {
        // Without a lock, nothing is sent and no dialog appears.
        if (lockBean == null) {
            return;
        }
        view.showProgressDialog();
        ProviderLocator.getBleProvider().setLockWorkModel(lockBean.getDeviceMac(), workModel, new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // An inactive view returns before `dismissProgressDialog`, because the dialog
                // belonged to the page that is gone.
                if (!view.isViewActive()) {
                    return;
                }
                view.dismissProgressDialog();
                // `what` 1 means the lock accepted the mode; otherwise `arg1` holds the error code
                // mapped to the toast text.
                if (msg.what != 1) {
                    view.showToastInfo(BleErrorMapper.toMessageRes(msg.arg1));
                    return;
                }
                // Bean and cache change only after the lock accepted, so a failed write leaves the
                // old mode in both.
                lockBean.setWorkModel(workModel);
                ProviderLocator.getBleLockCacheManager().saveWorkMode(lockBean.getDeviceMac(), workModel);
                view.setLockBean(lockBean);
            }
        });
    }

    public void handleBack() {
        view.returnResult();
    }
}
