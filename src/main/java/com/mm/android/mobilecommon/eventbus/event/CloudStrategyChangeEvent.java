/*
 * Holds the ids of devices whose plans changed as the very list passed in, not a copy, so later
 * edits by the poster show through the getter.
 */
package com.mm.android.mobilecommon.eventbus.event;

import java.util.List;

/** The cloud storage plans of some devices changed. */
public class CloudStrategyChangeEvent extends BaseEvent2 {
    private final List<String> deviceIds;

    public CloudStrategyChangeEvent(List<String> deviceIds) {
        super("CloudStrategyChangeEvent");
        this.deviceIds = deviceIds;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }
}
