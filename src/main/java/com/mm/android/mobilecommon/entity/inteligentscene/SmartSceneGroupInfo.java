/*
 * Holds one ArrayList of GroupControlInfo in groupControlList, which getSmartSeceneGroups returns
 * and setSmartSeceneGroups replaces.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.GroupControlInfo;

import java.util.ArrayList;

public class SmartSceneGroupInfo extends DataInfo {

    /**
     * No initializer, so the getter returns null until the setter runs.
     */
    private ArrayList<GroupControlInfo> groupControlList;

    public ArrayList<GroupControlInfo> getSmartSeceneGroups() {
        return groupControlList;
    }

    public void setSmartSeceneGroups(ArrayList<GroupControlInfo> smartSeceneGroups) {
        this.groupControlList = smartSeceneGroups;
    }
}
