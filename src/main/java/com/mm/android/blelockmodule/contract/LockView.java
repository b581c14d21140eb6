package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.ble.LockBean;

/** The older lock page: a card per lock with its connection state. */
public interface LockView extends MvpView {
    void refreshConnectState();

    void refreshList();

    /** The connect chain brought news of the lock (power, work mode, version ...). */
    void onLockInfoUpdate(LockBean lockBean);

    /** A lock shared to this user was reset by its owner. */
    void onRemoveDeviceClick(LockBean lockBean);

    /** An own lock was reset: it must be added again. */
    void showResetTip();

    void onEmptyState();
}
