/*
 * Exercises the account security hub without a cloud session. Setup initialises the app context
 * and the router and clears any saved gesture password. The fingerprint tests turn on the platform
 * feature in the shadow package manager, enrol a finger by name through FingerprintIdentify and
 * simulate touches. Each clears the enrolment in finally, so later tests start with no finger
 * enrolled. Results are read from the next started intent, the latest toast, the switch state and
 * the fpSwitchStatus preference.
 */
package com.mm.android.usermodule.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.widget.CommonItemLabel;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.provider.UserManager;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import core.global.context.env.AppContextProvider;

/**
 * USER-12 and USER-13: the account security hub turns the gesture password on through the gesture
 * screen and opens the password change, which wants the new password twice alike; USER-15: the
 * fingerprint switch turns fingerprint login on once the enrolled finger is read.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest {

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        ARouter.init(app);
        // Clears any gesture password left by an earlier test, so each test starts from the same
        // state.
        UserManager.getInstance().saveGesturePwd("");
    }

    @Test
    public void theGestureSwitchOpensTheGestureCreation() {
        AccountSecurityActivity activity = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();

        // The switch handler is called directly with the row view instead of simulating a touch.
        activity.onCommonSwitchClick(activity.findViewById(R.id.ciAsGesturePwdLogin));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GestureLockActivity.class.getName(), next.getComponent().getClassName());
        // A gestureType of 0 is the value expected for creating a gesture; the -1 default would
        // show the extra is missing.
        assertEquals(0, next.getIntExtra("gestureType", -1));
    }

    @Test
    public void theNewPasswordMustBeTypedTwiceAlike() {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.ciAsModifyPwd).performClick();
        Intent next = shadowOf(security).getNextStartedActivity();
        assertEquals(UpdatePasswordActivity.class.getName(), next.getComponent().getClassName());

        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, next).setup().get();
        ((EditText) update.findViewById(R.id.user_module_modify_passwd_old_et)).setText("demo1234");
        ((EditText) update.findViewById(R.id.user_module_modify_passwd_new_et)).setText("newpass123");
        ((EditText) update.findViewById(R.id.user_module_confrim_passwd_new_et)).setText("newpass124");
        // The new password and its confirmation differ only in the last digit, and the test
        // expects the mismatch toast.
        update.findViewById(R.id.user_module_modify_passwd_done_btn).performClick();
        // Idles so the toast posted by the click is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Compared with the screen's own string resource rather than a literal.
        assertEquals(update.getString(R.string.mobile_common_pwd_not_match), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEnrolledFingerTurnsFingerprintLoginOn() {
        // Without this system feature the screen is not expected to offer fingerprint login at
        // all.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.fingerprint", true);
        FingerprintIdentify.enrol("right thumb");
        try {
            AccountSecurityActivity activity = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
            CommonItemLabel fingerLogin = activity.findViewById(R.id.ciAsFingerLogin);
            activity.onCommonSwitchClick(fingerLogin);
            shadowOf(Looper.getMainLooper()).idle();

            // A finger other than the enrolled one must leave the switch off.
            FingerprintIdentify.touch("left index");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(fingerLogin.isSwitchChecked());
            FingerprintIdentify.touch("right thumb");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fingerLogin.isSwitchChecked());
            // The switch state is also kept in preferences, as the value open.
            assertEquals("open", PreferenceHelper.getInstance(activity).getString("fpSwitchStatus"));
        } finally {
            // Passing null removes the enrolment.
            FingerprintIdentify.enrol(null);
        }
    }

    @Test
    public void leavingTheGuidedScreenStopsTheFingerReading() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.fingerprint", true);
        FingerprintIdentify.enrol("right thumb");
        try {
            Intent guide = new Intent(RuntimeEnvironment.getApplication(), AccountSecurityActivity.class).putExtra("FROM_FINGER_GUIDE", true);
            ActivityController<AccountSecurityActivity> screen = Robolectric.buildActivity(AccountSecurityActivity.class, guide).setup();
            // finish, then pause, stop and destroy take the guided screen through teardown before
            // any finger is read.
            screen.get().finish();
            screen.pause().stop().destroy();

            // A touch after destroy with the enrolled finger must no longer turn fingerprint login
            // on.
            FingerprintIdentify.touch("right thumb");
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals("open", PreferenceHelper.getInstance(screen.get()).getString("fpSwitchStatus"));
        } finally {
            FingerprintIdentify.enrol(null);
        }
    }
}
