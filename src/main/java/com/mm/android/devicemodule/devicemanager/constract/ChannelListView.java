package com.mm.android.devicemodule.devicemanager.constract;

import com.mm.android.devicemodule.devicemanager.entity.WifiListItem;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;

import java.util.List;

public interface ChannelListView extends MvpView {
    void closePage();

    /**
     * The two booleans are positional, so swapping them still compiles.
     */
    void showEmptyView(boolean empty, boolean failed);

    void showCurWifi(CurWifiInfo curWifiInfo);

    void showWifiItems(List<WifiListItem> list);

    /** Whether a scan runs already; the page starts none before its first. */
    default boolean isScanning() {
        return false;
    }
}
