/*
 * Checks that an MvpActivity forwards its lifecycle to a view registered with its MVP connector,
 * passing the launch intent's extras along. HostActivity registers a recording listener from
 * initViews. The test then drives setup, pause, stop and destroy and compares the full event
 * order.
 */
package com.lc.stl.mvp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MvpActivityTest {

    /**
     * Registers the listener inside initViews, so the listener only receives lifecycle events from
     * that point on; the appcompat theme is set before anything else happens there.
     */
    public static class HostActivity extends MvpActivity {
        final List<String> events = new ArrayList<>();

        @Override
        protected void initViews(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            events.add("initViews");
            getMvpConnector().register(new Listener(events));
        }
    }

    /**
     * Implements both MvpView and MvpLifecycleListener and records each callback, adding the "id"
     * extra where extras are passed; onSaveInstanceState records nothing.
     */
    static class Listener implements MvpView, MvpLifecycleListener {
        private final List<String> events;

        Listener(List<String> events) {
            this.events = events;
        }

        @Override public void onInitialize(Bundle saved, Bundle extras) { events.add("initialize:" + extras.getString("id")); }
        @Override public void onPrepare(Bundle extras) { events.add("prepare:" + extras.getString("id")); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { events.add("result:" + requestCode); }
        @Override public void onDestroy() { events.add("destroy"); }
        @Override public void onNewIntent(Intent intent) { events.add("newIntent"); }
        @Override public void onPause() { events.add("pause"); }
        @Override public void onResume() { events.add("resume"); }
        @Override public void onSaveInstanceState(Bundle outState) { }
        @Override public void onStart() { events.add("start"); }
        @Override public void onStop() { events.add("stop"); }
    }

    @Test
    public void registeredViewFollowsTheActivityLifecycleWithItsExtras() {
        Intent intent = new Intent().putExtra("id", "dev1");
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class, intent).setup();
        HostActivity activity = controller.get();
        controller.pause().stop().destroy();
        // Expected order: initViews first, then prepare before initialize (both seeing id dev1),
        // then start and resume from setup, then pause, stop and destroy.
        assertEquals("[initViews, prepare:dev1, initialize:dev1, start, resume, pause, stop, destroy]",
                activity.events.toString());
    }
}
