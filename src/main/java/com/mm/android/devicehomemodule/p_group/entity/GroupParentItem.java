/*
 * Models one group row at the top of a two-level expandable list, holding GroupChannelItem
 * children through AbstractExpandableItem. Item type and level 0 set it apart from the child rows.
 * Identity rests on groupKey alone: equals and hashCode both use it, so two items with the same
 * key count as one in sets and maps whatever their names or ids.
 */
package com.mm.android.devicehomemodule.p_group.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupParentItem extends AbstractExpandableItem<GroupChannelItem> implements MultiItemEntity {
    /**
     * Public and also settable; changing it while the item is in a HashSet or is a HashMap key
     * leaves it in the wrong bucket.
     */
    public String groupKey;
    //设备名
    public String deviceName;
    public String groupName;
    private long groupId;
    private String subtitle;
    private int channelNum;
    //是否展开
    private boolean expanded = false;
    //目录
    private String catalog;
    //内部默认设置名次
    private int rank = -1;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Takes the display name first and the key second; only the key affects equality.
     */
    public GroupParentItem(String groupName, String groupKey) {
        this.groupName = groupName;
        this.groupKey = groupKey;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getGroupKey() {
        return groupKey;
    }

    // 两个分组项以分组key判定相等
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GroupParentItem))
            return false;
        // TextUtils.equals also treats two null keys as equal, which matches hashCode returning 0
        // for a null key.
        return TextUtils.equals(this.groupKey, ((GroupParentItem) o).groupKey);
    }

    @Override
    public int hashCode() {
        return groupKey == null ? 0 : groupKey.hashCode();
    }


    public String getCatalog() {
        return catalog;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setExpandedState(boolean expanded) {
        this.expanded = expanded;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public GroupParentItem() {
    }
}
