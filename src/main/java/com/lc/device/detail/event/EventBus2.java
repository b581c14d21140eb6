/*
 * Provides one process-wide broadcaster. post hands each event synchronously, in registration
 * order, to every listener added so far. The shared instance is created on the first getInstance,
 * with double-checked locking on the volatile field. Null listeners are ignored, and a listener
 * added twice receives each event twice.
 */
package com.lc.device.detail.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 先定义简单的事件框架
 *
 */
public class EventBus2 {

    private List<EventListener> listeners = new ArrayList<>();

    public interface EventListener {
        void onEvent(BaseEvent event);

    }

    private volatile static EventBus2 instance;

    public static EventBus2 getInstance() {
        if (instance == null) {
            synchronized (EventBus2.class) {
                if (instance == null) {
                    instance = new EventBus2();
                }
            }
        }
        return instance;
    }

    private EventBus2() {

    }

    private void dispatchToListeners(BaseEvent event) {
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }


    public void post(BaseEvent event) {
        dispatchToListeners(event);
    }


    public void addListener(EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }


}
