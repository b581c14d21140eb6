package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpView;
import com.mm.android.robot.model.CleanRecordListItem;

import java.util.ArrayList;

/**
 * The presenter reads record items from the view through getRecordItems.
 */
public interface CleanRecordView extends MvpView {
    ArrayList<CleanRecordListItem> getRecordItems();

    void showRecordEmpty();
}
