package com.mm.android.devicehomemodule.constract;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.SortGroupData;

import java.util.List;

/**
 * Loads and saves group sort order; results go through the given Handler.
 */
public interface SortGroupView extends MvpPresenter {
    void loadSortIds(List<Long> sortIds, Handler handler);

    /**
     * Saves the given sort groups.
     */
    void saveSortGroups(List<SortGroupData> sortGroups, Handler handler);
}
