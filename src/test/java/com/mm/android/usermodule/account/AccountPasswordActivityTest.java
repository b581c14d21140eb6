/*
 * Logs in through a CloudSession, opens the account-security screen, checks that its cancellation
 * and device-release rows are shown, and checks which screens its buttons start. Teardown logs out
 * and then stops the session.
 */
package com.mm.android.usermodule.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mm.android.easy4ip.CloudSession;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.provider.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** USER-21: the older account-security screen offers changing the password and the account's entries. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordActivityTest {
    private CloudSession session;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    @After
    public void stop() {
        UserManager.getInstance().logout();
        session.stop();
    }

    @Test
    public void modifyPasswordOpensTheChangeScreen() {
        AccountPasswordActivity screen = Robolectric.buildActivity(AccountPasswordActivity.class).setup().get();
        // Idles before reading visibility so work posted during setup has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.account_cancellation_ll).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancel_devices_ll).getVisibility());

        screen.findViewById(R.id.setting_modify_password).performClick();
        // getNextStartedActivity removes the recorded intent, so the later call below sees only
        // the next start.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdatePasswordActivity.class.getName(), next.getComponent().getClassName());

        screen.findViewById(R.id.cancel_devices_rl).performClick();
        // Matched by class-name suffix rather than by a class reference.
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().endsWith("CancelDevicesActivity"));
    }
}
