/*
 * Plain data holder for a device in a scene. It has string fields with getters and setters, and a
 * device type set at construction that SelectedDeviceAdapter reads to choose between the IPC,
 * accessory and IoT lookups.
 */
package com.mm.android.inteligentscene.api;

import com.mm.android.mobilecommon.entity.DataInfo;

public class SceneDeviceInfo extends DataInfo {
    /**
     * Device type codes; the adapter acts on exactly these three values.
     */
    public static final int DEVICE_TYPE_AP = 1;

    public static final int DEVICE_TYPE_IOT = 2;

    public static final int DEVICE_TYPE_IPC = 0;

    public String ability;

    public String apId;

    /**
     * Starts null; the adapter passes it straight to the device cache lookups, so it must be set
     * before binding.
     */
    public String deviceId = null;

    /**
     * No setter exists; the constructor assigns it, though the field is public.
     */
    public int mdeviceType = 0;

    public String group;

    public String name;

    public String productIcon;

    public String productId;

    public SceneDeviceInfo(int deviceType) {
        this.mdeviceType = deviceType;
    }

    public String getAbility() {
        return this.ability;
    }

    public String getApId() {
        return this.apId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getDeviceType() {
        return this.mdeviceType;
    }

    public String getGroup() {
        return this.group;
    }

    public String getName() {
        return this.name;
    }

    public String getProductIcon() {
        return this.productIcon;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
