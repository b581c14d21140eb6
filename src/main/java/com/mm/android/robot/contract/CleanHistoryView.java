package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.model.CollectMapItem;

import java.util.List;

/**
 * The map replace page: it shows the collected maps, shows messages, and closes.
 */
public interface CleanHistoryView extends MvpConnectorProvider {
    void closePage();

    void showMapList(List<CollectMapItem> collectMapList);

    void showMessage(String msg);
}
