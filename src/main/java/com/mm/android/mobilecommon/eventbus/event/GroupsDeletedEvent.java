/*
 * Same payload as GroupDeleteEvent, the deleted group ids by reference, but with its own class
 * name as code and a distinct type.
 */
package com.mm.android.mobilecommon.eventbus.event;

import java.util.List;

/** Device groups were deleted. */
public class GroupsDeletedEvent extends BaseEvent2 {
    private final List<Long> groupIds;

    public GroupsDeletedEvent(List<Long> groupIds) {
        super("GroupsDeletedEvent");
        this.groupIds = groupIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }
}
