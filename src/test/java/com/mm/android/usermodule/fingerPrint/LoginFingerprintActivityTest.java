/*
 * Opens LoginFingerprintActivity under Robolectric in three reader states: no fingerprint system
 * feature, the feature with a finger enrolled, and the feature with none enrolled. Each state is
 * checked through the toast shown, the switch dialog, or the activity the screen starts.
 * FingerprintIdentify.enrol and touch set the enrolled finger and present one. The enrolling test
 * undoes its enrolment in a finally block, so the test that expects no finger is not affected by
 * it.
 */
package com.mm.android.usermodule.fingerPrint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.account.GestureLockActivity;
import com.mm.android.usermodule.provider.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import core.global.context.env.AppContextProvider;

/**
 * USER-6: the fingerprint unlock at start tells when the phone cannot read a finger, and offers
 * the gesture unlock instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFingerprintActivityTest {
    /**
     * The application is kept because two tests turn on the fingerprint feature through its
     * package manager.
     */
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        ARouter.init(app);
        // ImageLoader is a singleton, and the check keeps a later test from initialising it a
        // second time.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
    }

    @Test
    public void withoutAReaderTheGestureUnlockIsOffered() {
        UserManager.getInstance().saveGesturePwd("14789");
        // Without the fingerprint system feature, opening the screen is enough to show the
        // not-supported toast.
        LoginFingerprintActivity activity = Robolectric.buildActivity(LoginFingerprintActivity.class).setup().get();
        assertEquals(activity.getString(R.string.user_fingerprint_not_support_fingerprint), ShadowToast.getTextOfLatestToast());

        // The switch button opens an alert dialog whose first item is the gesture unlock.
        activity.findViewById(R.id.btnSwitchLoginWay).performClick();
        ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.account_gesture_pwd_login), choices.getItems()[0].toString());
        choices.clickOnItem(0);
        // Idling lets the click on the item run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GestureLockActivity.class.getName(), next.getComponent().getClassName());
        // gestureType 1 is the unlock mode, the same value GestureLockActivityTest uses to unlock.
        assertEquals(1, next.getIntExtra("gestureType", -1));
    }

    /** USER-6: an enrolled finger unlocks and the main screen opens; another finger is told apart first. */
    @Test
    public void theEnrolledFingerUnlocksAndAnotherDoesNot() {
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.fingerprint", true);
        FingerprintIdentify.enrol("right thumb");
        try {
            LoginFingerprintActivity activity = Robolectric.buildActivity(LoginFingerprintActivity.class).setup().get();
            // Idling after setup lets the screen start listening before any finger is presented.
            shadowOf(Looper.getMainLooper()).idle();
            FingerprintIdentify.touch("left index");
            shadowOf(Looper.getMainLooper()).idle();
            // A finger that is not enrolled starts no activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
            FingerprintIdentify.touch("right thumb");
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            // The main screen is checked by its class name string.
            assertEquals("com.mm.android.easy4ip.MainActivity", next.getComponent().getClassName());
        } finally {
            FingerprintIdentify.enrol(null);
        }
    }

    @Test
    public void aReaderWithoutAFingerAsksToEnrolOne() {
        // The reader exists here, but nothing is enrolled, so the screen asks for a finger to be
        // set up.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.fingerprint", true);
        LoginFingerprintActivity activity = Robolectric.buildActivity(LoginFingerprintActivity.class).setup().get();

        assertEquals(activity.getString(R.string.not_set_touch_id_open), ShadowToast.getTextOfLatestToast());
    }
}
