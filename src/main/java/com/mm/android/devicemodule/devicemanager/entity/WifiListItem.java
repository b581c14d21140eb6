package com.mm.android.devicemodule.devicemanager.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

/**
 * One row of the device Wi-Fi list: the row type (256 extender, 512 network) and its network.
 */
public class WifiListItem implements MultiItemEntity {
    private final int type;
    private final WifiInfo info;

    public WifiListItem(int type, WifiInfo info) {
        this.type = type;
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public WifiInfo getInfo() {
        return info;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
