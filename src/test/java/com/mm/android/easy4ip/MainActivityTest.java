/*
 * Checks the main screen's three tabs, its Back handling, forced logout and the refresh of cloud
 * web-page settings under Robolectric. Each test runs against a cloud session logged in beforehand
 * and a MainActivity created, started and resumed with the splash2Main extra. Outcomes are read
 * from views, toasts, the started-activity queue and preferences, with background work awaited by
 * idling the main looper.
 */
package com.mm.android.easy4ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cpplusworld.eezo.R;
import com.mm.android.easy4ip.app.Easy4ipApplication;
import com.mm.android.devicehomemodule.p_home.DeviceHomeFragment;
import com.mm.android.messagemodule.ui.mvp.view.MessageCenterFragment;
import com.mm.android.mine.MeTabFragment;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.eventbus.event.LogoutEvent;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class, shadows = TabHostShadow.class)
public class MainActivityTest {
    private CloudSession session;
    /**
     * Built in start() for every test; the privacy-policy test builds a second instance of its
     * own.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        session = new CloudSession().start().login("demo@example.com", "demo1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("splash2Main", true);
        // created and resumed, not laid out: the pages are made only when the pager is measured
        main = Robolectric.buildActivity(MainActivity.class, intent).create().start().resume().get();
        // Runs work posted during create and resume before any test reads the views.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // Only the session is stopped; the activity built in start() is left as is.
        session.stop();
    }

    /** APP-6: the main screen holds the devices, messages and me tabs; a tab switches the page; Back leaves the app in the background. */
    @Test
    public void threeTabsSwitchThePagesAndBackMovesToBackground() {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        ViewPager pager = main.findViewById(R.id.pager);
        // The adapter's count fixes the pages at three, one per expected fragment class.
        assertEquals(3, pager.getAdapter().getCount());
        Class<?>[] expected = {DeviceHomeFragment.class, MessageCenterFragment.class, MeTabFragment.class};
        for (int i = 0; i < expected.length; i++) {
            // Each tab index must move the pager to the same index, and the adapter's item at that
            // index must be of the expected class.
            tabs.setCurrentTab(i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(expected[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // True from onKeyDown means Back was consumed; the shadow then reports the task moved to
        // the back rather than the activity finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(Shadows.shadowOf(main).isTaskMovedToBack());
    }

    /** APP-18: a session ended elsewhere (single sign-on, 2027) shows its reason and opens the login screen. */
    @Test
    public void forcedLogoutShowsTheReasonAndOpensLogin() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The expected toast is looked up with the same code through ErrorMessageUtil, so it must
        // be the text mapped to 2027.
        EventBus.getDefault().post(new LogoutEvent(2027, ""));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(ErrorMessageUtil.getErrorResId(2027)), ShadowToast.getTextOfLatestToast());
        // The queue was cleared first, so the next started activity is the one the logout opened.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** API-12: the main screen keeps the cloud's H5 pages; a privacy policy newer than the one agreed asks again. */
    @Test
    public void aNewerPrivacyPolicyFromTheCloudAsksAgain() throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // An empty URL, a policy time of 1 and no pending tip let each of the three be seen to
        // change.
        prefs.putString("H5URL", "");
        prefs.putLong("privacyPolicy4updateTime", 1L);
        prefs.putBoolean("IS_NEED_DECLARE_TIP", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("splash2Main", true);
        // A second screen is built here so its start-up work runs after these preferences are set.
        Robolectric.buildActivity(MainActivity.class, intent).create().start().resume();
        // Polls up to 200 rounds of 20 ms, about four seconds, until the URL is filled in.
        for (int i = 0; i < 200 && prefs.getString("H5URL").isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://127.0.0.1/h5/", prefs.getString("H5URL"));
        // The tip flag set and a stored time above 1 show the cloud's policy time was taken as
        // newer than the stored one.
        assertTrue(prefs.getBoolean("IS_NEED_DECLARE_TIP", false));
        assertTrue(prefs.getLong("privacyPolicy4updateTime", 0) > 1L);
    }
}
