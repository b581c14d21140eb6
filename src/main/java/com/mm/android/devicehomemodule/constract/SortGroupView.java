package com.mm.android.devicehomemodule.constract;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.MvpPresenter;
import com.mm.android.mobilecommon.entity.SortGroupData;

import java.util.List;

/**
 * Deletes groups and saves group sort order; results go through the given Handler.
 */
public interface SortGroupView extends MvpPresenter {
    void deleteGroups(List<Long> groupIds, Handler handler);

    /**
     * Saves the given sort groups.
     */
    void saveSortGroups(List<SortGroupData> sortGroups, Handler handler);
}
