/*
 * Fakes the ActivityManager recent-task list through its shadow, calls
 * TimeoutClickReceiver.onReceive directly, and counts BackToAppEvent posts on the default EventBus
 * with Listener. The listener is registered inside the test and unregistered afterwards, so the
 * shared default bus does not keep it for later tests.
 */
package com.mm.android.deviceaddmodule.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mm.android.mobilecommon.eventbus.event.BackToAppEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Tapping the add-timeout notification: the app's own task is found among the recent tasks and
 * BackToAppEvent is posted; with no task of the app nothing is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeoutClickReceiverTest {
    private final Listener listener = new Listener();

    public static class Listener {
        int events;

        @Subscribe
        public void onEvent(BackToAppEvent event) {
            // Counts deliveries; the count accumulates across both receiver calls in the test.
            events++;
        }
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(listener);
    }

    /**
     * Replaces the recent-task list with a single task whose base intent names a component in the
     * given package.
     */
    private static void recentTask(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.id = 7;
        info.baseIntent = new Intent().setComponent(new ComponentName(packageName, packageName + ".Main"));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Collections.singletonList(info));
    }

    @Test
    public void theAppsTaskIsAnnouncedOnlyWhenFound() {
        EventBus.getDefault().register(listener);
        Application app = RuntimeEnvironment.getApplication();

        recentTask("other.app");
        new TimeoutClickReceiver().onReceive(app, new Intent());
        // A task from another package must not trigger the event.
        assertEquals(0, listener.events);

        recentTask(app.getPackageName());
        new TimeoutClickReceiver().onReceive(app, new Intent());
        // With the app's own package in the list, the same listener's count rises from 0 to 1.
        assertEquals(1, listener.events);
    }
}
