/*
 * Holds a list of device id strings, a name and a product id as public fields with plain
 * accessors.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.List;

public class AddSceneGroupRequestInfo extends DataInfo {
    /**
     * Unlike the list fields in sibling classes, deviceIds has no initializer and stays null until
     * set.
     */
    public List<String> deviceIds;

    public String name;

    public String productId;

    public List<String> getDeviceIds() {
        return deviceIds;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
