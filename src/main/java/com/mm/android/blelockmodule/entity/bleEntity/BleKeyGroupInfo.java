/*
 * Groups a list of BleKeyInfo items under a group name and an int group type. The list is kept as
 * the same reference the caller passed in, and it is null until setBleKeyInfos is called.
 */
package com.mm.android.blelockmodule.entity.bleEntity;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.ble.BleKeyInfo;

import java.util.List;

public class BleKeyGroupInfo extends DataInfo {

    private List<BleKeyInfo> bleKeyInfos;

    private String groupName;
    private int groupType;

    public List<BleKeyInfo> getBleKeyInfos() {
        return bleKeyInfos;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setBleKeyInfos(List<BleKeyInfo> bleKeyInfos) {
        this.bleKeyInfos = bleKeyInfos;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
