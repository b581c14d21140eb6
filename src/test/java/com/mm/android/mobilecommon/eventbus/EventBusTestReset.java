package com.mm.android.mobilecommon.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Test set-up, a Robolectric plug-in (named in META-INF/services): before each test it drops the
 * main-thread posts of EventBus that an earlier test left behind. Robolectric empties the main looper
 * between tests; a background thread's post whose message was emptied that way leaves EventBus's main
 * poster marked busy, and the poster then never hands a background thread's post to the main thread
 * again, in any later test.
 */
public class EventBusTestReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Object poster = field(EventBus.class, "mainThreadPoster").get(EventBus.getDefault());
            if (poster == null) {
                return;
            }
            Object queue = field(poster.getClass(), "queue").get(poster);
            Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            synchronized (poster) {
                while (poll.invoke(queue) != null) {
                    // an earlier test's post: dropped
                }
                field(poster.getClass(), "handlerActive").setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
