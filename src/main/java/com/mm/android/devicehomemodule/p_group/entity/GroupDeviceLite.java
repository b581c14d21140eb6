/*
 * Carries one device's group data: its name, id, catalog, group id and name, a channel count and
 * two lists of GroupChannelLite. It is Serializable, so it can be put into an Intent or Bundle.
 * Every field has a plain getter and setter with no checks.
 */
package com.mm.android.devicehomemodule.p_group.entity;

import java.io.Serializable;
import java.util.List;

public class GroupDeviceLite implements Serializable {
    //通道列表
    private List<GroupChannelLite> channelList;
    /**
     * Same element type as channelList but held and set separately; nothing here merges the two.
     */
    private List<GroupChannelLite> aplList;
    //设备名
    private String deviceName;
    //设备分组名
    private String groupName;
    //设备目录
    private String catalog;
    //设备ID
    private String deviceId;
    //通道个数
    private int channelNum;
    //设备分组ID
    private long groupId = -1;

    public List<GroupChannelLite> getAplList() {
        return aplList;
    }

    public String getCatalog() {
        return catalog;
    }

    public List<GroupChannelLite> getChannelList() {
        return channelList;
    }

    /**
     * Stored on its own and not derived from the size of channelList.
     */
    public int getChannelNum() {
        return channelNum;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setAplList(List<GroupChannelLite> aplList) {
        this.aplList = aplList;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public void setChannelList(List<GroupChannelLite> channelList) {
        this.channelList = channelList;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
