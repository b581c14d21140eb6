package com.mm.android.mobilecommon.eventbus.event;

/** Cached cloud records are out of date. */
public class RemoveCloudCacheEvent extends BaseEvent2 {
    public RemoveCloudCacheEvent() {
        super("RemoveCloudCacheEvent");
    }
}
