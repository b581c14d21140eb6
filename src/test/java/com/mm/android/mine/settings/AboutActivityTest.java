package com.mm.android.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cpplusworld.eezo.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.android.easy4ip.helper.Easy4ipConfigServer;
import com.mm.android.mine.settings.feedback.MyFeedbackWebViewActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;
import com.telberen.cloudstandin.CloudStandInServer;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.global.context.env.AppContextProvider;

/**
 * MINE-19 and MINE-20: About (from Settings) shows the installed version and the newer one the cloud offers,
 * which leads to the store, as do "rate"; the licences open as a web page; "feedback" opens the feedback page,
 * whose page asks for a photo and closes itself through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private CloudStandInServer cloud;
    /**
     * This is the temp copy of the stub data with the upgrade answer added; teardown deletes it.
     */
    private File data;
    /**
     * These are the controllers of every screen opened in a test, destroyed in teardown in the
     * order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        OemConfig.load(RuntimeEnvironment.getApplication(), R.raw.oem_config_server);
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // the cloud offers a newer app version
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/cloud/cloud-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("upgradeStatus", "commonUpgrade");
        upgrade.addProperty("lastVersion", "9.0.0");
        upgrade.addProperty("updateInfo", "Faster live view");
        json.getAsJsonObject("answers").add("common.service.QueryClientUpgradeInfo", upgrade);
        data = File.createTempFile("cloud-about", ".json");
        Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        cloud = new CloudStandInServer(data);
        int port = cloud.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(OemConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("serverHost", "127.0.0.1").putString("serverPort", String.valueOf(port)).commit();
        Easy4ipConfigServer.getInstance().configureEasy4ipSdk();
        final int[] what = {0};
        ProviderLocator.getUserProvider().loginWithLocation("demo@example.com", "demo1234", 0, 0, true, TestStateReset.keep(new MessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        }));
        // The handler's what stays 0 until the login reports back, so a non-zero value means an
        // answer arrived. It must then be 1.
        assertTrue(waitFor(() -> what[0] != 0));
        assertEquals(1, what[0]);
        // Activities started during login are dropped, so nextStarted sees only what the test
        // itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void stop() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // The looper is drained after the screens are destroyed, so their pending work runs before
        // logout and the server stop.
        shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        cloud.stop();
        data.delete();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is recorded before the looper is drained, so teardown still destroys the
        // screen if the drain throws.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private AboutActivity openAbout() {
        SettingsActivity settings = open(SettingsActivity.class, new Intent());
        // About is not launched directly; the test follows the Settings row and checks the intent
        // that row starts.
        settings.findViewById(R.id.me_settings_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        return open(AboutActivity.class, about);
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // This polls for up to 300 rounds of 20 ms, about 6 seconds. It returns the condition's
        // final value, so callers assert on it themselves.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    private static Intent nextStarted() {
        // This reads the application's queue, not one activity's, so starts from any screen or
        // dialog are found.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** MINE-19 */
    @Test
    public void aboutShowsTheVersionOffersTheNewerOneAndOpensStoreAndLicences() throws Exception {
        AboutActivity about = openAbout();
        String installed = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // A missing versionName is expected to show as an empty text.
        assertEquals(installed == null ? "" : installed, ((TextView) about.findViewById(R.id.app_version_text)).getText().toString());
        View mark = about.findViewById(R.id.app_version_new);
        // The new-version mark appears only once the upgrade answer has come back, so the test
        // waits for it.
        assertTrue(waitFor(() -> mark.getVisibility() == View.VISIBLE));

        about.findViewById(R.id.app_version_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog has to carry the updateInfo text from the upgrade answer.
        assertTrue(texts(dialogView(about)).contains("Faster live view"));
        clickText(dialogView(about), about.getString(R.string.mobile_common_upgrade));
        // Only the market scheme is checked for the upgrade button. The rate button below must
        // give the full market URI with this package name.
        assertEquals("market", nextStarted().getData().getScheme());

        about.findViewById(R.id.me_rate_imou).performClick();
        assertEquals("market://details?id=" + about.getPackageName(), nextStarted().getData().toString());

        about.findViewById(R.id.me_open_source_licenses).performClick();
        Intent licences = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), licences.getComponent().getClassName());
        // The licence page gets its address through the url extra, which must equal the URL
        // provider's licence URL.
        assertEquals(ProviderLocator.getUrlProvider().getOpenSourceLicensesUrl(), licences.getStringExtra("url"));
    }

    /** MINE-20 */
    @Test
    public void feedbackOpensItsPageWhichAsksForAPhotoAndClosesItself() throws Exception {
        AboutActivity about = openAbout();
        about.findViewById(R.id.me_settings_feedback).performClick();
        Intent feedback = nextStarted();
        assertEquals(MyFeedbackWebViewActivity.class.getName(), feedback.getComponent().getClassName());
        MyFeedbackWebViewActivity page = open(MyFeedbackWebViewActivity.class, feedback);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The feedback page must load exactly the url extra it was started with.
        assertEquals(feedback.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

        // The data field is itself a JSON string, escaped inside the outer message. Its album
        // action is expected to open the bottom menu.
        postFromPage(web, "{\"handlerName\":\"doProtocolExecute\",\"data\":\"{\\\"action\\\":\\\"lc://common/native/album\\\"}\",\"callbackId\":\"cb1\"}");
        BottomMenuDialog menu = null;
        // If several menus are attached, the last BottomMenuDialog in the list is kept.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomMenuDialog) {
                menu = (BottomMenuDialog) f;
            }
        }
        assertNotNull(menu);
        // The menu's texts come from its dialog window when it has one, and from the fragment's
        // own view otherwise.
        List<String> items = texts(menu.getDialog() != null ? menu.getDialog().getWindow().getDecorView() : menu.getView());
        assertTrue(items.toString(), items.contains(page.getString(R.string.user_account_info_select_from_album)));

        // A noticeNative message with the closeWebView action must finish the page.
        postFromPage(web, "{\"handlerName\":\"noticeNative\",\"data\":\"{\\\"action\\\":\\\"closeWebView\\\"}\",\"callbackId\":\"cb2\"}");
        assertTrue(page.isFinishing());
    }

    /** What the page's script does: AppBridge.postMessage(json). */
    static void postFromPage(WebView web, String json) throws Exception {
        // The shadow returns the object the page registered under the AppBridge name.
        Object bridge = shadowOf(web).getJavascriptInterface("AppBridge");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        // getMethod finds the public postMessage, and setAccessible lets it be invoked even when
        // the bridge's class is not public.
        post.setAccessible(true);
        post.invoke(bridge, json);
        // Whatever the bridge posts to the main thread runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogView(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first dialog fragment that has a live dialog wins. Fragments without a dialog
            // are skipped.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog");
    }

    private static void clickText(View root, String text) {
        for (TextView v : find(root, TextView.class, new ArrayList<>())) {
            // Only a shown view whose text equals the target exactly is clicked, and the search
            // stops at the first one.
            if (text.contentEquals(v.getText()) && v.isShown()) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView v : find(root, TextView.class, new ArrayList<>())) {
            out.add(v.getText().toString());
        }
        return out;
    }

    static <T> T find(View root, Class<T> type) {
        List<T> all = find(root, type, new ArrayList<>());
        // Returns the first match in depth-first order, with the root itself checked first, or
        // null when nothing matches.
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }
}
