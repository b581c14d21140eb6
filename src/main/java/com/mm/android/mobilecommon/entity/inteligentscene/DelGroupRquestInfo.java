/*
 * Carries a single groupControlId as a primitive long, so an unset object reports 0 rather than
 * null.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

public class DelGroupRquestInfo extends DataInfo {
    public long groupControlId;

    public long getGroupControlId() {
        return groupControlId;
    }

    public void setGroupControlId(long groupControlId) {
        this.groupControlId = groupControlId;
    }
}
