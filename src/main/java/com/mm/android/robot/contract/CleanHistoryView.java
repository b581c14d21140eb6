package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.model.CollectMapItem;

import java.util.List;

/**
 * Shows collected map history, clears it and shows messages.
 */
public interface CleanHistoryView extends MvpConnectorProvider {
    void clearHistory();

    void showHistoryList(List<CollectMapItem> collectMapList);

    void showMessage(String msg);
}
