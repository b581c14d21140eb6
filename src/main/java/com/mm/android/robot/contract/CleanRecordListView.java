/*
 * Screen contract the presenter calls to display the loaded clean record list.
 */
package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.model.CleanRecordListItem;

import java.util.List;

public interface CleanRecordListView extends MvpConnectorProvider {
     void showRecordList(List<CleanRecordListItem> recordList);

}
