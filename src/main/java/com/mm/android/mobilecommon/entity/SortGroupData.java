/*
 * Serializable pair of a group id and its sort position, with plain getters and setters. Both are
 * primitives, so unset values read 0.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class SortGroupData implements Serializable {
    private long groupId;
    private int sort;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
