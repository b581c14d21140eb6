/*
 * Robolectric tests that drive the settings tools screen and the more-services screens. Each test
 * opens activities through open, which records every controller so that stop can pause, stop and
 * destroy them before logging out and stopping the cloud session that init started. Navigation is
 * checked by reading the next started intent from an activity's shadow and passing it to the next
 * open call, so one screen's output becomes the next screen's input. Clicks go through a static
 * click guard in ScreenUtils, so its last click time is reset by reflection before clicks that
 * follow closely. waitFor polls the main looper for results that arrive later.
 */
package com.mm.android.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.easy4ip.ServerStateQueryToolActivity;
import com.mm.android.mine.MeTabFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mine.settings.mycloud.MyCloudWebViewActivity;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * MINE-22 and MINE-23: the tools open the Wi-Fi check and the server state query, which shows the cloud's
 * servers with their state; more services link the Alexa skill through the Login-with-Amazon page and unlink
 * it (the cloud stand-in keeps the link), and open the Google Home page, unlinked.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {
    /**
     * Started and logged in by init and stopped by stop; the tests keep it only so it can be
     * stopped.
     */
    private CloudSession cloud;
    /**
     * Every controller built by open, in opening order, so stop can tear each one down. JUnit
     * creates a new instance for each test, so the list starts empty every time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void init() throws Exception {
        // a click of an earlier test may stand in the click guard at a time of this test's clock
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, hence the null receiver; zero is the value these tests use to let
        // the next click through.
        last.setLong(null, 0);
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        OemConfig.load(RuntimeEnvironment.getApplication(), R.raw.oem_config_server);
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

    /**
     * Every opened activity goes through pause, stop and destroy, and the looper is drained so
     * callbacks queued by destruction run while the user is still logged in. Only then is the user
     * logged out and the cloud stopped.
     */
    @After
    public void stop() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        cloud.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume and makes the activity visible, so its views exist
        // on return. Adding the controller here is what lets stop tear it down.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The intent the Me tab's tools cell starts. */
    private Intent toolsCellOfTheMeTab() throws InterruptedException {
        BaseFragmentActivity main = open(BaseFragmentActivity.class, new Intent());
        // commitNow attaches the fragment synchronously, so its views exist before the grid is
        // looked up.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeTabFragment()).commitNow();
        // A condition that never holds makes waitFor run its full loop: 300 rounds of a 20 ms
        // sleep and a looper drain, about six seconds, giving the tab time to fill its grid.
        waitFor(() -> false);
        RecyclerView grid = main.findViewById(R.id.function_list_recyclerview);
        // A RecyclerView binds its cells during layout, so it is measured and laid out by hand at
        // 1080 by 1920; without this getChildCount would find no cells.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView name = cell.findViewById(R.id.me_fuction_name);
            // Cells are matched by their visible label, not by position, and every matching cell
            // is clicked. If none matches, no activity is started, next is null, and the line
            // after the lookup throws.
            if (name != null && name.getText().toString().equals(main.getString(R.string.me_tool_settings))) {
                cell.performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ToolsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Does the same reset as init, so it can be called between clicks within one test.
     */
    private static void clearClickGuard() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * Polls at most 300 times, sleeping 20 ms and draining the main looper each time, for about
     * six seconds in all. It returns the condition's final value instead of throwing, which leaves
     * the assertion to the caller.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void theToolsOpenTheWifiCheckAndTheServersState() throws Exception {
        // The intent comes from a real click in the Me tab, so this also checks that the cell
        // routes to ToolsActivity.
        ToolsActivity tools = open(ToolsActivity.class, toolsCellOfTheMeTab());

        // five taps on the title show the hidden log collection entries
        View offlineLogs = tools.findViewById(R.id.device_offline_logs_item);
        View title = ((CommonTitle) tools.findViewById(R.id.common_title)).getTextViewCenter();
        for (int i = 0; i < 5; i++) {
            // The entry is checked before each of the five clicks, so it must still be hidden
            // after the fourth click and appear only after the fifth.
            assertFalse(offlineLogs.isShown());
            title.performClick();
        }
        assertTrue(offlineLogs.isShown());
        assertTrue(tools.findViewById(R.id.device_adding_logs_item).isShown());
        // The permissions the manager lists are granted before the click, so that the start of the
        // upload screen checked below does not depend on a permission request.
        shadowOf(tools.getApplication()).grantPermissions(PermissionManager.getPermissions());
        offlineLogs.performClick();
        Intent next = shadowOf(tools).getNextStartedActivity();
        assertEquals("com.mm.android.devicelogmodule.UploadDeviceLogActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_COLLECT_DEVICE_LOG", false));

        // The log entry click just made would otherwise still be inside the click guard's window.
        clearClickGuard();
        tools.findViewById(R.id.wifi_check_item).performClick();
        next = shadowOf(tools).getNextStartedActivity();
        assertEquals("com.mm.android.deviceaddmodule.p_wificheck.WifiCheckActivity", next.getComponent().getClassName());

        // the stand-in's p2p server stands at 127.0.0.1:8800; something listens there now
        ServerSocket p2p = null;
        try {
            // Backlog of 5, bound only to the loopback address. If the bind fails, p2p stays null
            // and the finally block has nothing to close.
            p2p = new ServerSocket(8800, 5, InetAddress.getByName("127.0.0.1"));
        } catch (BindException inUse) {
            // another program listens on it: reachable all the same
        }
        try {
            java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ScreenUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Same reset as clearClickGuard, written out inline.
            last.setLong(null, 0);
            tools.findViewById(R.id.server_state_query_tool).performClick();
            next = shadowOf(tools).getNextStartedActivity();
            ServerStateQueryToolActivity state = open(ServerStateQueryToolActivity.class, next);
            TextView text = state.findViewById(R.id.server_state_text);
            String reachable = state.getString(R.string.me_tools_server_reachable);
            // The failure message is the screen's text, so a failed run shows what was printed.
            // The pss line is awaited first as the sign that results have been written; the p2p
            // line is then checked once and must end with the reachable label after two spaces.
            assertTrue(text.getText().toString(), waitFor(() -> text.getText().toString().contains("pss  127.0.0.1:8801")));
            assertTrue(text.getText().toString(), text.getText().toString().contains("p2p  127.0.0.1:8800  " + reachable));
        } finally {
            // The socket is closed even when an assertion fails, so the port is free for later
            // tests.
            if (p2p != null) {
                p2p.close();
            }
        }
    }

    @Test
    public void moreServicesLinkAndUnlinkAlexaAndOpenGoogleHomeUnlinked() throws Exception {
        MoreServicesActivity services = open(MoreServicesActivity.class, new Intent());
        services.findViewById(R.id.services_google_home).performClick();
        Intent next = shadowOf(services).getNextStartedActivity();
        GoogleFlipActivity flip = open(GoogleFlipActivity.class, next);
        // The title shows the link-account text, which marks the page as opened in its unlinked
        // state.
        assertEquals(flip.getString(R.string.user_link_google_account),
                ((TextView) flip.findViewById(R.id.google_title)).getText().toString());

        services.findViewById(R.id.services_alexa).performClick();
        AlexaBindingActivity binding = open(AlexaBindingActivity.class, shadowOf(services).getNextStartedActivity());
        TextView status = binding.findViewById(R.id.alexa_binding_status);
        // Before any link is made, the binding screen must report unlinked.
        assertEquals(binding.getString(R.string.alexa_binding_unlinked), status.getText().toString());

        // link: the Amazon page sends its code to the redirect address, which the web page hands to the binding
        binding.findViewById(R.id.alexa_binding_action).performClick();
        Intent page = shadowOf(binding).getNextStartedActivity();
        assertEquals(MyCloudWebViewActivity.class.getName(), page.getComponent().getClassName());
        MyCloudWebViewActivity web = open(MyCloudWebViewActivity.class, page);
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        // The redirect address is read from the redirect_uri parameter of the provider's auth URL,
        // so the test follows whatever the provider configures. Appending ?code=amzn-code-1 forms
        // the callback URL that the sign-in page would load.
        String redirect = android.net.Uri.parse(ProviderLocator.getAppProvider().getAlexaAuthUrl()).getQueryParameter("redirect_uri");
        // A result of true means the page's client intercepted the callback instead of letting the
        // web view load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect + "?code=amzn-code-1"));
        // The web page answers by starting the binding screen again, and that intent is opened as
        // a new activity.
        AlexaBindingActivity back = open(AlexaBindingActivity.class, shadowOf(web).getNextStartedActivity());
        TextView linked = back.findViewById(R.id.alexa_binding_status);
        // The status is waited for because the link completes only after the looper has been
        // drained several times.
        assertTrue(waitFor(() -> back.getString(R.string.alexa_binding_linked).contentEquals(linked.getText())));

        // the cloud keeps the link: more services hand "linked" on once they have asked, and unlinking ends it
        MoreServicesActivity again = open(MoreServicesActivity.class, new Intent());
        Intent linkedIntent = null;
        // Up to 100 rounds, 20 ms apart, about two seconds: each round drains the looper, clicks
        // the cell and takes the started intent. The loop stops once an intent carries isLinked
        // true; an intent without it is dropped and the cell is clicked again.
        for (int i = 0; i < 100 && (linkedIntent == null || !linkedIntent.getBooleanExtra("isLinked", false)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            again.findViewById(R.id.services_alexa).performClick();
            linkedIntent = shadowOf(again).getNextStartedActivity();
        }
        // If no round succeeds, linkedIntent is the last intent seen, or null if none was started,
        // in which case this line throws.
        assertTrue(linkedIntent.getBooleanExtra("isLinked", false));
        AlexaBindingActivity unlink = open(AlexaBindingActivity.class, linkedIntent);
        unlink.findViewById(R.id.alexa_binding_action).performClick();
        TextView unlinked = unlink.findViewById(R.id.alexa_binding_status);
        // Unlinking must bring the status back to the same unlinked text the screen showed at
        // first.
        assertTrue(waitFor(() -> unlink.getString(R.string.alexa_binding_unlinked).contentEquals(unlinked.getText())));
    }

    /** MINE-23: on a phone with no app that takes the Google Home link, tapping the link keeps the Google Home page. */
    @Test
    public void theGoogleHomeLinkWithNoAppForItKeepsThePage() throws Exception {
        MoreServicesActivity services = open(MoreServicesActivity.class, new Intent());
        services.findViewById(R.id.services_google_home).performClick();
        GoogleFlipActivity flip = open(GoogleFlipActivity.class, shadowOf(services).getNextStartedActivity());
        // With checkActivities(true), the shadow application throws ActivityNotFoundException when
        // no activity resolves an intent, which models a phone with no app for the link.
        shadowOf(flip.getApplication()).checkActivities(true);

        flip.findViewById(R.id.google_binding_btn).performClick();

        // The page must absorb that failure: it does not finish, and its button stays enabled for
        // another try.
        assertFalse(flip.isFinishing());
        assertTrue(flip.findViewById(R.id.google_binding_btn).isEnabled());
    }

    /**
     * Depth-first search that counts the root itself and returns the first view of the given type
     * in child order, or null if there is none.
     */
    private static <T> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
