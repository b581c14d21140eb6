/*
 * Renames a lock through the lock provider. initIntentData loads the lock from the cache by the
 * DEVICE_MAC extra and shows its name. modifyName then sends the new name by serial while a
 * progress dialog shows.
 */
package com.mm.android.blelockmodule.impl;

import android.content.Intent;
import android.os.Message;

import com.mm.android.blelockmodule.contract.ModifyNamePresenter;
import com.mm.android.blelockmodule.contract.ModifyNameView;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

/** Renames the lock in the cloud; the lock cache takes the new name once the cloud keeps it. */
public class ModifyNamePresenterImpl<T extends ModifyNameView> implements ModifyNamePresenter {
    private final T view;
    private LockBean lockBean;

    public ModifyNamePresenterImpl(T view) {
        this.view = view;
    }

    @Override
    public void initIntentData(Intent intent) {
        lockBean = ProviderLocator.getBleLockCacheManager().getLockBeanByMac(intent.getStringExtra("DEVICE_MAC"));
        view.showName(lockBean == null ? null : lockBean.getDeviceName());
    }

    @Override
    public void modifyName(final String newName) {
        // With no cached lock for that MAC, nothing is sent.
        if (lockBean == null) {
            return;
        }
        view.showProgressDialog();
        ProviderLocator.getBleLockProvider().setLockName(lockBean.getDeviceSN(), newName, new LockCallHandler(view) {
            @Override
            void onDone(Message msg) {
                // Reached only on success while the page is active; the bean loaded from the cache
                // takes the new name before the result goes back.
                lockBean.setDeviceName(newName);
                view.returnResult();
            }
        });
    }
}
