/*
 * Carries one groupControlId as a boxed Long, so it can be null, unlike the primitive long in
 * DelGroupRquestInfo.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

public class QuerySceneGroupRequestInfo extends DataInfo {
    public Long groupControlId;

    public Long getGroupControlId() {
        return groupControlId;
    }

    public void setGroupControlId(Long groupControlId) {
        this.groupControlId = groupControlId;
    }

}
