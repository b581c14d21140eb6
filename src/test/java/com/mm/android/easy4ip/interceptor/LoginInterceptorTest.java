/*
 * Calls LoginInterceptor directly, without the router, and captures its callback. One test sends
 * the main screen's route while no token is held; the other sends the login route. Single-element
 * arrays let the anonymous callbacks record what they receive for the assertions after process
 * returns. This relies on the interceptor answering before process returns.
 */
package com.mm.android.easy4ip.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

/** APP-5: the main screen's route is gated: with no token the login screen opens and the main screen does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class)
public class LoginInterceptorTest {

    @Test
    public void noTokenOpensLoginInsteadOfMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Precondition: a null or empty token both count as signed out. If earlier state left a
        // token, the test stops here.
        assertTrue(ProviderLocator.getUserProvider().getToken() == null
                || ProviderLocator.getUserProvider().getToken().isEmpty());
        LoginInterceptor interceptor = new LoginInterceptor();
        interceptor.init(app);
        // Each slot stays null unless its callback runs.
        final Throwable[] interrupted = new Throwable[1];
        final Postcard[] continued = new Postcard[1];
        interceptor.process(new Postcard("/app/activity/MainActivity"), new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                continued[0] = postcard;
            }

            @Override
            public void onInterrupt(Throwable exception) {
                interrupted[0] = exception;
            }
        });
        // On the blocked path, the interceptor must interrupt and must not also continue.
        assertNull(continued[0]);
        assertNotNull(interrupted[0]);
        // The login screen is started through the application, so the shadow application records
        // the start.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.mm.android.usermodule.login.UserLoginActivity", started.getComponent().getClassName());
    }

    @Test
    public void otherRoutesPass() {
        LoginInterceptor interceptor = new LoginInterceptor();
        interceptor.init(RuntimeEnvironment.getApplication());
        final Postcard[] continued = new Postcard[1];
        // Any route other than the main screen's should go through unchanged.
        Postcard card = new Postcard("/UserModule/activity/UserLoginActivity");
        interceptor.process(card, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                continued[0] = postcard;
            }

            @Override
            public void onInterrupt(Throwable exception) {
            }
        });
        // The interceptor must continue with the same card it was given.
        assertEquals(card, continued[0]);
    }
}
