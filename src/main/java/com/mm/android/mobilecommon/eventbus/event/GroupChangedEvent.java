/*
 * Carries a changed group, kept by reference and read through the getter; the class name is its
 * fixed code.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.device.DHGroup;

/** A device group changed. */
public class GroupChangedEvent extends BaseEvent2 {
    private final DHGroup group;

    public GroupChangedEvent(DHGroup group) {
        super("GroupChangedEvent");
        this.group = group;
    }

    public DHGroup getGroup() {
        return group;
    }
}
