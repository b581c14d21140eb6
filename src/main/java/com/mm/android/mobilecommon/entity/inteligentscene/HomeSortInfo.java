/*
 * Pairs an id and a smartType string with a sort value, all private with plain accessors.
 */
package com.mm.android.mobilecommon.entity.inteligentscene;

import com.mm.android.mobilecommon.entity.DataInfo;

public class HomeSortInfo extends DataInfo {
    private long id;

    private String smartType;

    /**
     * A long here but an int in SceneInfo, so copying it into SceneInfo.setSort needs a cast that
     * can truncate large values.
     */
    private long sort;

    public long getId() {
        return id;
    }

    public String getSmartType() {
        return smartType;
    }

    public long getSort() {
        return sort;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSmartType(String smartType) {
        this.smartType = smartType;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }
}
