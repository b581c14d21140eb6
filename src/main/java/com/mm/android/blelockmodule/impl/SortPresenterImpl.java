/*
 * Lets the user reorder the paired locks. loadLocks takes them from the lock cache, moveLock moves
 * one within the list and enables save, and saveSort stores the order as a list of MACs.
 */
package com.mm.android.blelockmodule.impl;

import android.content.Intent;

import com.mm.android.blelockmodule.contract.SortPresenter;
import com.mm.android.blelockmodule.contract.SortView;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.ArrayList;
import java.util.List;

/** The locks in the order last saved (the default group's sorts); a drag moves one, save keeps the order. */
public class SortPresenterImpl<T extends SortView> implements SortPresenter {
    private final T view;
    /**
     * Replaced by the cache's list in loadLocks; moveLock then edits that list in place.
     */
    private List<LockBean> locks = new ArrayList<>();

    public SortPresenterImpl(T view) {
        this.view = view;
    }

    @Override
    public void initIntentData(Intent intent) {
    }

    @Override
    public void loadLocks() {
        locks = ProviderLocator.getBleLockCacheManager().getPairedLocks();
        view.showLocks(locks);
    }

    @Override
    public void moveLock(int from, int to) {
        if (from == to) {
            return;
        }
        // Remove, then insert: moving index 0 to 2 in [A, B, C] gives [B, C, A].
        locks.add(to, locks.remove(from));
        view.showLocks(locks);
        view.setSaveEnabled(true);
    }

    @Override
    public void saveSort() {
        List<String> macs = new ArrayList<>();
        for (LockBean lock : locks) {
            macs.add(lock.getDeviceMac());
        }
        ProviderLocator.getBleLockCacheManager().saveLockSort(macs);
    }
}
