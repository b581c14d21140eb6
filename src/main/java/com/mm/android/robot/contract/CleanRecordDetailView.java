package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;
import com.mm.android.robot.model.CleanRecordListItem;

/**
 * What a clean record detail page asks of its presenter: load the record at a pager index (its
 * texts, then its map).
 */
public interface CleanRecordDetailView extends MvpView {
    void loadRecord(int index, String deviceId, String productId, CleanRecordListItem record);
}
