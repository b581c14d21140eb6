/*
 * Carries an added group, kept by reference and read through the getter; the class name is its
 * fixed code.
 */
package com.mm.android.mobilecommon.eventbus.event;

import com.mm.android.mobilecommon.entity.device.DHGroup;

/** A device group was added. */
public class GroupAddedEvent extends BaseEvent2 {
    private final DHGroup group;

    public GroupAddedEvent(DHGroup group) {
        super("GroupAddedEvent");
        this.group = group;
    }

    public DHGroup getGroup() {
        return group;
    }
}
