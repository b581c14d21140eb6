/*
 * View side of the lock sort page: it shows the locks in order and turns the save control on or
 * off.
 */
package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.ble.LockBean;

import java.util.List;

public interface SortView extends MvpView {
    void showLocks(List<LockBean> locks);

    void setSaveEnabled(boolean enabled);
}
