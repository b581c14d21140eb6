/*
 * Carries a list of DHGroup entries together with a sync flag, as plain state with no logic of its
 * own.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.device.DHGroup;
import java.io.Serializable;
import java.util.List;

public class GroupListPageInfo implements Serializable {
    private List<DHGroup> groupList;
    /**
     * False until set; nothing in this class reads it.
     */
    private boolean syncFlag;

    public List<DHGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<DHGroup> groupList) {
        this.groupList = groupList;
    }

    public boolean isSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(boolean syncFlag) {
        this.syncFlag = syncFlag;
    }

}
