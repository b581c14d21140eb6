package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.mobilecommon.entity.things.DevKeyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of door-lock keys (by key type) shown as one section of the key list.
 */
public class DevKeyGroupInfo {
    private final String groupName;
    private final List<DevKeyInfo> keys;

    public DevKeyGroupInfo(String groupName, List<DevKeyInfo> keys) {
        this.groupName = groupName;
        this.keys = keys == null ? new ArrayList<DevKeyInfo>() : keys;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<DevKeyInfo> getKeys() {
        return keys;
    }
}
