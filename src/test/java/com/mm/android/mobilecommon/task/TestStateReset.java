package com.mm.android.mobilecommon.task;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Test set-up, a Robolectric plug-in (named in META-INF/services), run before each test. Robolectric empties
 * the main looper between tests, so what an earlier test left waiting for that looper never ends:
 * - a background thread's EventBus post whose message was emptied leaves EventBus's main poster marked
 *   busy, and the poster then never hands a background post to the main thread again: its leftover posts
 *   are dropped and the poster freed;
 * - a request task that waits for answers the looper would have brought (the message centre waits up
 *   to 20 s) holds a thread of the shared request pool, which has two: each test gets a new pool, and the
 *   old one's leftover tasks are stopped;
 * - the double-click guard keeps the time of an earlier test's last click, on a clock that starts
 *   again: a test's first click came "too fast" and was dropped. It is cleared.
 */
public class TestStateReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Executor old = RequestDispatcher.executor;
        if (old instanceof ExecutorService) {
            ((ExecutorService) old).shutdownNow();
        }
        RequestDispatcher.executor = new ThreadPoolExecutor(2, 4, 100L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(5),
                new RequestDispatcher.PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        try {
            field(com.mm.android.mobilecommon.utils.ScreenUtils.class, "lastClickTime").setLong(null, 0L);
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
