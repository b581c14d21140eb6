/*
 * Holds one channel row of the two-level group list. Level 1 and item type 1 mark it as a child
 * under a GroupParentItem, whose level and type are 0. Fields are plain values filled by setters;
 * the two-argument constructor sets only the device name and subtitle.
 */
package com.mm.android.devicehomemodule.p_group.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GroupChannelItem extends AbstractExpandableItem implements MultiItemEntity {
    //通道类型
    private int channelType;
    //默认设置名次
    private int rank = -1;
    //通道id
    private long id;
    //通道名
    private String name;
    private String subtitle;
    //通道所在设备名
    private String parentName;

    @Override
    public int getItemType() {
        // Type 1 lets a multi-type adapter choose the channel row layout, apart from the parent
        // row's 0.
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    public GroupChannelItem(String parentName, String subtitle) {
        this.parentName = parentName;
        this.subtitle = subtitle;
    }


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getParentName() {
        return parentName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public GroupChannelItem() {
    }
}
