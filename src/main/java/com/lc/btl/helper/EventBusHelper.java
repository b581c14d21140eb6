/*
 * Static facade that sends post, register and unregister to one EventDispatcher. That dispatcher
 * is an EventBusWrapper around the default greenrobot EventBus, created on the first call to any
 * of the three.
 */
package com.lc.btl.helper;

import core.common.base.event.EventDispatcher;
import com.lc.btl.eventbus.EventBusWrapper;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 辅助类
 */
public final class EventBusHelper {

    private static volatile EventDispatcher bus;

    private static EventDispatcher getBus() {
        if (bus == null) {
            bus = new EventBusWrapper(EventBus.getDefault());
        }
        return bus;
    }

    public static void post(Object event) {
        getBus().post(event);
    }

    public static void register(Object subscriber) {
        getBus().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        getBus().unregister(subscriber);
    }

}
