package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.ble.LockBean;

/** The work mode page of a lock. */
public interface WorkModelView extends MvpView {
    void setLockBean(LockBean bean);

    /** Hands the lock (with its work mode) back to the page that opened this one. */
    void returnResult();
}
