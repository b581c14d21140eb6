package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;
import com.mm.android.robot.model.CleanRecordListItem;

import java.util.ArrayList;

/**
 * What the clean record list asks of its presenter: load the records, and the loaded records (for
 * the detail page of a tapped row).
 */
public interface CleanRecordView extends MvpView {
    ArrayList<CleanRecordListItem> getRecordItems();

    void loadRecords();
}
