package com.mm.android.blelockmodule.contract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;

/** Sorting the phone's locks by dragging them. */
public interface SortPresenter extends BasePresenter {
    void initIntentData(android.content.Intent intent);

    void loadLocks();

    void moveLock(int from, int to);

    /** Keeps the order; the lock list shows the locks in it. */
    void saveSort();
}
