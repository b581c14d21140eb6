package com.mm.android.robot.contract;

import com.lc.stl.mvp.MvpConnectorProvider;
import com.mm.android.robot.adapter.item.CleanAreaItem;

import java.util.List;

/**
 * Shows clean area rows and switches the area list on or off.
 */
public interface MapAreaView extends MvpConnectorProvider {
    void setAreaEnabled(boolean enabled);

    void showAreaItems(List<CleanAreaItem> items);
}
