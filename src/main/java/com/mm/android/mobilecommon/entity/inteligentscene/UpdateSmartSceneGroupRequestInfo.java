/*
 * Holds the fields of AddSceneGroupRequestInfo plus a groupControlId: a device id list, a name, a
 * product id and the group's id, each with a plain getter and setter.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class UpdateSmartSceneGroupRequestInfo extends DataInfo {
    /**
     * No initializer, so it stays null until set, while groupControlId as a primitive long starts
     * at 0.
     */
    public List<String> deviceIds;

    public long groupControlId;

    public String name;

    public String productId;

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public long getGroupControlId() {
        return groupControlId;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setGroupControlId(long groupControlId) {
        this.groupControlId = groupControlId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
