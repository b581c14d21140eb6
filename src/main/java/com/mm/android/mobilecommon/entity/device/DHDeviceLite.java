/*
 * A lighter device record built on BaseDeviceLite. It holds the bind id, catalog, channel count,
 * model, names and group name, plus lists of channel and peripheral lite records. Each list has
 * two getters. getApLites and getChannelLites create and store an empty list when the field is
 * null, while getNetApLites and getNetChannelLites return the field as it is.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DHDeviceLite extends BaseDeviceLite {
    private long bindId;
    private String catalog;
    private int channelNum;
    private String deviceModel;
    private String deviceModelName;
    private String deviceName;
    private String groupName;
    private List<DHApLite> netApLites;
    private List<DHChannelLite> netChannelLites;

    /** The peripherals the device came with (a lite read back from the store may have none). */
    public List<DHApLite> getApLites() {
        // The new list is stored in the field, so items added through the returned list stay with
        // the device. After this call, getNetApLites no longer returns null.
        if (netApLites == null) {
            netApLites = new ArrayList<>();
        }
        return netApLites;
    }

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    /** The channels the device came with. */
    public List<DHChannelLite> getChannelLites() {
        // Starts the list the same way as getApLites: calling this first turns a null
        // getNetChannelLites result into this stored empty list.
        if (netChannelLites == null) {
            netChannelLites = new ArrayList<>();
        }
        return netChannelLites;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<DHApLite> getNetApLites() {
        return netApLites;
    }

    /**
     * Stores the caller's list itself. If null is stored, getApLites replaces it with an empty
     * list on its next call.
     */
    public void setNetApLites(List<DHApLite> netApLites) {
        this.netApLites = netApLites;
    }

    public List<DHChannelLite> getNetChannelLites() {
        return netChannelLites;
    }

    public void setNetChannelLites(List<DHChannelLite> netChannelLites) {
        this.netChannelLites = netChannelLites;
    }

}
