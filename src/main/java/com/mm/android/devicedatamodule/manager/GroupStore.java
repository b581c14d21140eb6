/*
 * Declares storage for DHGroup records addressed by long group id, covering batch save and read,
 * deletes, renaming and release.
 */
package com.mm.android.devicedatamodule.manager;

import com.mm.android.mobilecommon.entity.device.DHGroup;

import java.util.List;

/**
 * 分组存取数据层
 */
public interface GroupStore {

    void saveGroups(List<DHGroup> newGroups);

    List<DHGroup> getGroups();

    void deleteAll();

    void deleteGroups(List<Long> listId);

    void updateGroupName(long groupId, String groupName);

    void release();
}
