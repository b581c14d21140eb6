/*
 * Serializable bean for a group control: a named set of IoT devices of one product, with the
 * properties shown on its home page. Most fields have plain getters and setters; groupControlId
 * and status have only getters, so they come from deserialization. The device list is kept by
 * reference: setDeviceList stores the given list, and getDeviceList and getDevices return that
 * same object, so a change made through either is seen by both.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.entity.device.DHIotPropertyInfo;
import com.mm.android.mobilecommon.entity.inteligentscene.IotGroupDeviceInfo;
import java.io.Serializable;
import java.util.List;

public class GroupControlInfo implements Serializable {
    private String deviceId;
    private List<IotGroupDeviceInfo> deviceList;
    /**
     * Boxed Long, so it is null when no id was given rather than 0.
     */
    private Long groupControlId;
    private List<DHIotPropertyInfo> homepage;
    private String name;
    private String productIcon;
    private String productId;
    private String properties;
    /**
     * An int state alongside the string status below; they are separate fields and nothing here
     * keeps them in step.
     */
    private int state;
    private String status;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<IotGroupDeviceInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<IotGroupDeviceInfo> deviceList) {
        this.deviceList = deviceList;
    }

    public Long getGroupControlId() {
        return groupControlId;
    }

    public List<DHIotPropertyInfo> getHomepage() {
        return homepage;
    }

    public void setHomepage(List<DHIotPropertyInfo> homepage) {
        this.homepage = homepage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }


    /** The devices of the group, as the settings page reads them. */
    public List<IotGroupDeviceInfo> getDevices() {
        return deviceList;
    }
}
