package com.mm.android.mobilecommon.eventbus.event;

/** A human-detection service was bought or changed. */
public class HumanStrategyEvent extends BaseEvent2 {
    public HumanStrategyEvent() {
        super("HumanStrategyEvent");
    }
}
