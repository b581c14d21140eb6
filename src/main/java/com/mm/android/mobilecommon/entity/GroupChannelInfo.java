/*
 * Serializable bean binding a channel or alarm input, named by deviceId and targetId, to a group.
 * The groupId and type setters take text and parse it, so numbers that arrive as strings end up in
 * long and int fields.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class GroupChannelInfo implements Serializable {
    public long bindId;
    public String deviceId;
    public long groupId;
    public String groupName;
    public String targetId;
    /** 0: channel, 1: alarm input; the server sends it as text. */
    public int type;

    public long getBindId() {
        return bindId;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * Null gives 0; any other text must be a decimal long or Long.parseLong throws
     * NumberFormatException, so "12" gives 12 and "" throws.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId == null ? 0 : Long.parseLong(groupId);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    /**
     * Null gives -1, which is neither documented type; other text goes through Integer.parseInt,
     * so "1" gives 1 and non-numeric text throws.
     */
    public void setType(String type) {
        this.type = type == null ? -1 : Integer.parseInt(type);
    }

}
