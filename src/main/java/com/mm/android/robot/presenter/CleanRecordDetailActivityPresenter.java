/*
 * Reads the record list from the arguments and gives the whole list to the view once the view is
 * ready.
 */
package com.mm.android.robot.presenter;

import android.os.Bundle;

import com.lc.base.BasePresenter;
import com.mm.android.robot.contract.CleanRecordDetailPresenter;
import com.mm.android.robot.contract.CleanRecordListView;
import com.mm.android.robot.model.CleanRecordListItem;

import java.util.ArrayList;

/**
 * Hands the clean records the pager was opened with ("cleanRecords") to its view, one page each.
 */
public class CleanRecordDetailActivityPresenter extends BasePresenter<CleanRecordListView> implements CleanRecordDetailPresenter {
    private ArrayList<CleanRecordListItem> records = new ArrayList<>();

    public CleanRecordDetailActivityPresenter(CleanRecordListView view) {
        super(view);
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Both the Bundle and the list are checked. When either is missing, records keeps its
        // empty default, so onViewReady passes an empty list rather than null.
        if (arguments != null && arguments.getParcelableArrayList("cleanRecords") != null) {
            records = arguments.getParcelableArrayList("cleanRecords");
        }
    }

    @Override
    public void onViewReady(Bundle savedInstanceState, Bundle extras) {
        super.onViewReady(savedInstanceState, extras);
        getBoundView().showRecordList(records);
    }
}
