/*
 * A Serializable group record: a long id, a name and a checked flag.
 */
package com.mm.android.mobilecommon.entity.device;

import java.io.Serializable;

public class DHGroup implements Serializable {
    /**
     * A plain flag that defaults to false. It changes only through setChecked and is not tied to
     * groupId or groupName.
     */
    private boolean checked;
    private long groupId;
    private String groupName;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
