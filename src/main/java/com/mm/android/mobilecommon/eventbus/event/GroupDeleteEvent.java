/*
 * Holds the ids of deleted groups as the given list, not a copy, with the class name as its fixed
 * code.
 */
package com.mm.android.mobilecommon.eventbus.event;

import java.util.List;

/** Device groups were deleted. */
public class GroupDeleteEvent extends BaseEvent2 {
    private final List<Long> groupIds;

    public GroupDeleteEvent(List<Long> groupIds) {
        super("GroupDeleteEvent");
        this.groupIds = groupIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }
}
