/*
 * Adapts a greenrobot EventBus to the EventDispatcher interface; register, post and unregister go
 * unchanged to the bus passed in at construction.
 */
package com.lc.btl.eventbus;

import core.common.base.event.EventDispatcher;

import org.greenrobot.eventbus.EventBus;

public class EventBusWrapper implements EventDispatcher {

    /**
     * Each method calls this directly, so the bus passed to the constructor must not be null.
     */
    private EventBus eventBus;

    public EventBusWrapper(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    @Override
    public void post(Object event) {
        eventBus.post(event);
    }

    @Override
    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }
}
