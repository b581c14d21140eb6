/*
 * Groups the channel rows or the accessory rows of one device under one type, for the detail
 * page's expandable list.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.model;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels, or the accessories, of a device as one group of its detail page.
 */
public class DeviceGroupItem {
    private final DeviceMainPageHelper.ChildType childType;
    private final List<DeviceChildItem> children;

    public DeviceGroupItem(DeviceMainPageHelper.ChildType childType, List<DeviceChildItem> children) {
        this.childType = childType;
        // A null list becomes an empty one, so getCount is then 0. A given list is stored as is,
        // so later changes to it show here.
        this.children = children == null ? new ArrayList<DeviceChildItem>() : children;
    }

    public DeviceMainPageHelper.ChildType getChildType() {
        return childType;
    }

    public List<DeviceChildItem> getChildren() {
        return children;
    }

    public int getCount() {
        return children.size();
    }
}
