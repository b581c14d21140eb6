/*
 * Posts events on a private EventBus and checks that a handler declared for BaseEvent2 receives
 * both subclasses, in posting order. It also checks that the common ExitEditModeEvent is a subtype
 * of the message-package one and carries either an id or selection counts.
 */
package com.mm.android.mobilecommon.eventbus.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Filled by onMessageEvent. EventBus's default POSTING mode delivers inside post() on the
     * calling thread, so the list is complete as soon as the posts return.
     */
    private final List<BaseEvent2> received = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(BaseEvent2 event) {
        received.add(event);
    }

    @Test
    public void subscribersOfBaseEvent2GetTheTaggedEvents() {
        // A bus of its own keeps subscribers registered elsewhere out of this test, and keeps this
        // test out of others.
        EventBus bus = EventBus.builder().build();
        bus.register(this);
        Bundle bundle = new Bundle();
        bundle.putString("robot_module_measure_unit", "m2");
        // EventBus delivers to handlers of a supertype by default, so a BaseEvent2 handler gets
        // this BundleEvent.
        bus.post(new BundleEvent("robot_measure_unit", bundle));
        bus.post(new ResultEvent<>(5800, "city"));
        // Unregistering before the asserts keeps this instance from staying on the bus if an
        // assert fails.
        bus.unregister(this);

        assertEquals(2, received.size());
        assertEquals("robot_measure_unit", received.get(0).getCode());
        assertEquals("m2", ((BundleEvent) received.get(0)).getBundle().getString("robot_module_measure_unit"));
        assertEquals(5800, ((ResultEvent<?>) received.get(1)).key);
    }

    @Test
    public void exitEditModeEventsOfOtherModulesReachMessageSubscribers() {
        // Written with its full name because the imported ExitEditModeEvent is the message-package
        // class, which this one is expected to extend.
        BaseEvent2 event = new com.mm.android.mobilecommon.eventbus.event.common.ExitEditModeEvent("event_refresh_sub_message_page", 42L);
        assertTrue(event instanceof ExitEditModeEvent);
        assertEquals(42L, ((ExitEditModeEvent) event).getId());

        // The three-argument form carries selection counts: here 2 selected out of 5.
        ExitEditModeEvent counts = new ExitEditModeEvent("event_message_selectcount_change", 2, 5);
        assertEquals("event_message_selectcount_change", counts.getEventName());
        assertEquals(2, counts.getSelectedCount());
        assertEquals(5, counts.getTotalCount());
    }
}
