package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.adapter.item.CleanAreaItem;

import java.util.List;

/**
 * The clean record list: it shows the record rows, or the empty view instead of the list.
 */
public interface MapAreaView extends MvpConnectorProvider {
    void setEmptyVisible(boolean empty);

    void showRecords(List<CleanAreaItem> items);
}
