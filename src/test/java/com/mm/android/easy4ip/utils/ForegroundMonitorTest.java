/*
 * Checks that ForegroundMonitor, registered on the Robolectric application before each test,
 * reacts only to a screen created with saved state. It must then start SplashActivity in a new,
 * cleared task, and a fresh screen starts nothing. Each test reads the application's next started
 * activity to see what the monitor launched.
 */
package com.mm.android.easy4ip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.easy4ip.PermissionGuideActivity;
import com.mm.android.easy4ip.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** APP-20: a screen re-created from saved state (the process was killed) restarts the app from the splash. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundMonitorTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering before any activity is built lets the monitor see the create call of both
        // tests.
        ForegroundMonitor.register(app);
    }

    @Test
    public void recreatedScreenRestartsFromSplash() {
        // Passing a Bundle, even an empty one, gives onCreate non-null saved state, which is the
        // case that triggers the restart.
        Robolectric.buildActivity(PermissionGuideActivity.class).create(new Bundle());
        Intent restart = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The whole flag set is compared, so any extra flag on the restart intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void freshScreenStartsNothing() {
        // create() with no argument gives onCreate a null saved state.
        Robolectric.buildActivity(PermissionGuideActivity.class).create();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
