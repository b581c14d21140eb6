/*
 * Drives the splash screen under Robolectric through its start-up paths: the trial-end lock, the
 * first-run privacy and permission flow, a launch from a push, the start-up advert and a returning
 * user's signed calls. Tests that reach the cloud start a CloudSession and stop it in finally, so
 * a failed assertion still shuts it. Background work is awaited by sleeping and idling the paused
 * main looper in loops capped at 200 rounds. privacyAccept is shared by the first-run, push and
 * advert tests to find the privacy dialog's accept button.
 */
package com.mm.android.easy4ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.mine.settings.SettingsActivity;
import com.mm.android.mine.settings.mycloud.MyCloudWebViewActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.mobilecommon.utils.ProbationUtils;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.android.usermodule.weburl.WebUrlManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;

/**
 * APP-2: the first start goes through the privacy statement and the permission guide to the login. APP-4: once the trial has
 * ended the splash shows only the trial-end screen, keeps it on resume and swallows Back. APP-3, MINE-11: once the Settings
 * advert switch is on, the next start shows the cloud's start-up advert, whose tap opens its page. USER-23: a returning
 * user's start signs the cloud calls with what the app stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The trial end arrives as a launch extra. setup() takes the activity through create, start
     * and resume, so the checks see the screen after its first resume.
     */
    @Test
    public void trialEndStopsTheStart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(ProbationUtils.EXTRA_OUT_OF_PROBATION, true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity splash = controller.get();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_probation_end_ly).getVisibility());
        assertEquals(splash.getString(R.string.splash_probation_end),
                ((TextView) splash.findViewById(R.id.splash_probation_end_tv)).getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.advert_rl).getVisibility());
        // onKeyDown returning true means Back was consumed, and isFinishing false shows the splash
        // did not close itself.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        // A pause and resume must not hide the trial-end screen again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_probation_end_ly).getVisibility());
    }

    @Test
    public void trialEndStaysEndedOnTheNextStart() {
        Intent ended = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(ProbationUtils.EXTRA_OUT_OF_PROBATION, true);
        // The first launch records the trial end. The second passes false explicitly, so its
        // visible layout can only come from what the first launch stored.
        Robolectric.buildActivity(SplashActivity.class, ended).setup();

        Intent plain = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(ProbationUtils.EXTRA_OUT_OF_PROBATION, false);
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class, plain).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.splash_probation_end_ly).getVisibility());
    }

    @Test
    @Config(application = Easy4ipApplication.class)
    public void theFirstStartGoesThroughPrivacyAndPermissionsToTheLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The paused main looper runs posted work only when idled, and the privacy dialog appears
        // only after that.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View accept = privacyAccept(splash);
        assertNotNull("no privacy statement", accept);
        // These permissions are held before the accept click, so they are already granted when the
        // following steps run.
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_COARSE_LOCATION");
        accept.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The guide is started for a result. Feeding RESULT_OK back completes it as the user
        // would.
        ShadowActivity.IntentForResult guide = Shadows.shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PermissionGuideActivity.class.getName(), guide.intent.getComponent().getClassName());
        Shadows.shadowOf(splash).receiveResult(guide.intent, Activity.RESULT_OK, null);

        Intent next = null;
        // At most 200 rounds of 25 ms real sleep and 100 ms of looper time, about 5 s wall clock
        // and 20 s of looper time. The loop stops at the first recorded activity start, so that
        // start is the one checked.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash opened no next screen", next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** APP-4: a push that opens the splash (its payload in the launch extras) is handed on, and the splash ends there. */
    @Test
    @Config(application = Easy4ipApplication.class)
    public void aPushOpeningTheSplashIsHandedOnAndTheSplashGoesNoFurther() {
        // The messageID and title extras are the push payload this launch carries.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("messageID", "7").putExtra("title", "t");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        // privacyAccept returns null when no dialog fragment shows the accept button, so null here
        // means the privacy flow never began.
        assertNull("the finished splash showed the privacy statement", privacyAccept(splash));
    }

    @Test
    @Config(application = Easy4ipApplication.class)
    public void theSettingsAdvertSwitchOnShowsTheCloudsAdvertOnTheNextStart() throws Exception {
        CloudSession session = new CloudSession().start();
        try {
            SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The first start accepts privacy. With nothing stored yet, the advert area stays
            // gone.
            privacyAccept(first).performClick();
            assertEquals(View.GONE, first.findViewById(R.id.advert_rl).getVisibility());
            session.login("demo@example.com", "demo1234");
            Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("splash2Main", true);
            // The main screen is opened with the splash2Main extra, as the splash would open it,
            // and fetches the cloud's adverts while signed in.
            Robolectric.buildActivity(MainActivity.class, main).create().start().resume();
            // once the main screen has fetched the cloud's adverts, the Settings page shows the switch on
            for (int i = 0; i < 200 && !ProviderLocator.getAdvertiseProvider().isAdvertEnabled(); i++) {
                // Each round sleeps 25 ms and idles the looper, up to about 5 s. If the provider
                // never reports the advert on, the Settings checks below fail.
                Thread.sleep(25);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, settings.findViewById(R.id.me_settings_advert).getVisibility());
            assertTrue("the advert switch is on", ((CompoundButton) settings.findViewById(R.id.me_settings_advert_icon)).isChecked());

            // the next start is a new process, whose advert provider has only what the app stored
            Field providers = ARouter.class.getDeclaredField("providers");
            // Reaches the router's private providers map by reflection and drops the entry under
            // the advert provider's route, so the next splash cannot reuse the instance the main
            // screen filled.
            providers.setAccessible(true);
            ((Map<?, ?>) providers.get(ARouter.getInstance())).remove("/MineModule/provider/AdvertiseProvider");
            SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(View.VISIBLE, next.findViewById(R.id.advert_rl).getVisibility());
            // Tapping the advert image must start the cloud web page for a result, with the url
            // and title the cloud served for the advert.
            next.findViewById(R.id.iv_splash_image).performClick();
            Intent page = Shadows.shadowOf(next).getNextStartedActivityForResult().intent;
            assertEquals(MyCloudWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://shop.example/winter", page.getStringExtra("url"));
            assertEquals("Winter camera offer", page.getStringExtra("title"));
        } finally {
            // Runs even when an assertion fails, so the session does not outlive the test.
            session.stop();
        }
    }

    /** USER-23: a returning user's start signs the main screen's calls again, so the FAQ address is the cloud's. */
    @Test
    @Config(application = Easy4ipApplication.class)
    public void aReturningUsersStartGetsTheCloudsWebAddresses() throws Exception {
        CloudSession session = new CloudSession().start();
        try {
            // A first start before login creates the app's start-up state, and the login then
            // stores the user's credentials.
            Robolectric.buildActivity(SplashActivity.class).setup();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            session.login("demo@example.com", "demo1234");
            // a new start: the cloud client and the web addresses hold nothing, the app only what it stored
            ProviderLocator.getSaasProvider().setAuth(null, null);
            WebUrlManager.Companion.getInstance().clearWebUrlInfos();
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("splash2Main", true);
            Robolectric.buildActivity(MainActivity.class, main).create().start().resume();
            String cloud = "https://127.0.0.1/h5/help/faq.html?lan=enUS";
            // Polls up to 200 rounds of 25 ms until the provider reports the expected address. The
            // assertion after the loop reports a mismatch if the address never arrives.
            for (int i = 0; i < 200 && !cloud.equals(ProviderLocator.getUrlProvider().getFaqUrl()); i++) {
                Thread.sleep(25);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(cloud, ProviderLocator.getUrlProvider().getFaqUrl());
        } finally {
            session.stop();
        }
    }

    /**
     * Walks the splash's current fragments and returns the accept button of the first dialog
     * fragment whose view contains it. Returns null when no dialog has a view with that button,
     * for example before the main looper has been idled.
     */
    private static View privacyAccept(SplashActivity splash) {
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.declare_accept) != null) {
                return f.getView().findViewById(R.id.declare_accept);
            }
        }
        return null;
    }
}
