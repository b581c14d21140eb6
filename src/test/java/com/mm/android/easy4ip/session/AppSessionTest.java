/*
 * Signs in through a CloudSession, posts a sticky OutOfEffectEvent and checks that the user
 * provider reports signed out once the main looper has run. The finally block clears sticky events
 * and stops the session, so neither the event nor the cloud outlives the test.
 */
package com.mm.android.easy4ip.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mm.android.easy4ip.CloudSession;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.mobilecommon.eventbus.event.OutOfEffectEvent;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** APP-19: when the session has run out (OutOfEffectEvent), a non-OEM build logs the user out without asking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class)
public class AppSessionTest {

    @Test
    public void outOfEffectLogsOut() throws Exception {
        CloudSession session = new CloudSession().start().login("demo@example.com", "demo1234");
        try {
            // Precondition: the OEM initializer is off, the case this test covers.
            assertFalse(OemAppInitializer.getInstance().isEnabled());
            assertTrue(ProviderLocator.getUserProvider().isLoggedIn());
            // Posted sticky, so a subscriber that registers later still receives it. Idling the
            // looper lets a main-thread subscriber run before the check.
            EventBus.getDefault().postSticky(new OutOfEffectEvent());
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ProviderLocator.getUserProvider().isLoggedIn());
        } finally {
            // Without this, the sticky event would stay in the default bus after the test ends.
            EventBus.getDefault().removeAllStickyEvents();
            session.stop();
        }
    }
}
