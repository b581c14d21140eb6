/*
 * Robolectric tests for the cloud service web page. One test reaches the page from the Me tab's
 * cloud cell and checks the URL it loaded. The other opens the page by its router path with a
 * device bundle, and plays the role of the page's script by calling the AppBridge JavaScript
 * interface directly. Replies are read back from the last JavaScript the web view evaluated, and
 * the logout request is caught by an EventBus subscriber that is registered only around that call.
 * Activities go through open, which records their controllers for teardown and drains the main
 * looper.
 */
package com.mm.android.mine.settings.mycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.cpplusworld.eezo.R;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.mine.MeTabFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.LogoutEvent;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.usermodule.provider.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * MINE-3 and MINE-4: the Me tab's cloud cell opens the cloud service page; the cloud page, opened by its route
 * for a channel, tells its script who is logged in on which device, and ends the session when the script asks.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCloudWebViewTest {
    private CloudSession cloud;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        OemConfig.load(RuntimeEnvironment.getApplication(), R.raw.oem_config_server);
        OemConfigManager.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
    }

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
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        // Unlike the open helper in the tools tests, this one drains the main looper after setup,
        // so work posted during creation has run before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** MINE-3 */
    @Test
    public void theCloudCellOfTheMeTabOpensTheCloudServicePage() {
        BaseFragmentActivity home = open(BaseFragmentActivity.class, new Intent());
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeTabFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The cloud cell sits in its own grid, which is laid out by hand like the tools grid so
        // that its cells are bound.
        RecyclerView grid = home.findViewById(R.id.cloud_function_list_recyclerview);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        String cloudCell = home.getString(R.string.device_setting_cloud_storage);
        View cell = null;
        // A cell matches when any text anywhere inside it equals the cloud storage label. The loop
        // does not stop at a match, so the last matching cell wins.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(cloudCell)) {
                cell = grid.getChildAt(i);
            }
        }
        // The message lists every text in the grid, so a miss shows which labels were there.
        assertTrue(texts(grid).toString(), cell != null);

        cell.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCloudWebViewActivity.class.getName(), next.getComponent().getClassName());
        MyCloudWebViewActivity page = open(MyCloudWebViewActivity.class, next);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The last URL passed to loadUrl must equal the provider's cloud URL exactly.
        assertEquals(ProviderLocator.getWebViewUrlProvider().getMyCloudUrl(), shadowOf(web).getLastLoadedUrl());
    }

    /** MINE-4 */
    @Test
    public void theCloudPageTellsItsScriptTheLoginAndDeviceAndEndsTheSession() throws Exception {
        // A plain Activity serves only as the context ARouter navigates from, so that the started
        // intent can be read from its shadow.
        Activity from = open(Activity.class, new Intent());
        Bundle device = new Bundle();
        device.putString("DEVICE_SNCODE", "4K0000AAA0001");
        device.putString("CHANNEL_INDEX", "0");
        ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity").with(device)
                .withString("url", ProviderLocator.getWebViewUrlProvider().getMyCloudUrl()).navigation(from);
        MyCloudWebViewActivity page = open(MyCloudWebViewActivity.class, shadowOf(from).getNextStartedActivity());
        WebView web = find(page.getWindow().getDecorView(), WebView.class);

        // The message follows the bridge's shape: a handler name, empty data and callback id cb1.
        postFromPage(web, "{\"handlerName\":\"getCloudLoginInfo\",\"data\":\"\",\"callbackId\":\"cb1\"}");
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The evaluated script contains onMessage(<JSON string literal>). Adding 10 skips the ten
        // characters of "onMessage(", and the text up to the last ");" is parsed as a JSON string,
        // which yields the reply as text.
        String reply = (String) new JSONTokener(js.substring(js.indexOf("onMessage(") + 10, js.lastIndexOf(");"))).nextValue();
        // responseData is itself a JSON string, so it is parsed a second time to reach deviceId
        // and channelId.
        JSONObject info = new JSONObject(new JSONObject(reply).getString("responseData"));
        // These values echo the bundle's DEVICE_SNCODE and CHANNEL_INDEX, showing that the router
        // extras reached the page.
        assertEquals("4K0000AAA0001", info.getString("deviceId"));
        assertEquals("0", info.getString("channelId"));

        // the session's end goes out as the single-sign-on logout, which the main screen answers with the login
        SessionEnd listener = new SessionEnd();
        // The listener is on the bus only for the duration of the post. It is removed in finally,
        // so a failure cannot leave it registered for later tests.
        EventBus.getDefault().register(listener);
        try {
            postFromPage(web, "{\"handlerName\":\"noticeNative\",\"data\":\"{\\\"action\\\":\\\"logout\\\"}\",\"callbackId\":\"cb2\"}");
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // Exactly one logout event with code 2027 is expected; comparing the list's string form
        // also rules out duplicates.
        assertEquals("[2027]", listener.codes.toString());
        assertTrue(page.isFinishing());
    }

    /**
     * Its handler method is public, as EventBus requires for a subscriber; each delivered event's
     * code is appended in arrival order.
     */
    public static class SessionEnd {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(LogoutEvent event) {
            codes.add(event.getCode());
        }
    }

    /** What the page's script does: AppBridge.postMessage(json). */
    private static void postFromPage(WebView web, String json) throws Exception {
        // Looks up the object registered under AppBridge and calls its postMessage(String) by
        // reflection, as the script would. setAccessible allows the call even if the bridge's
        // class is not public, and idling afterwards runs whatever the handler posted to the main
        // thread.
        Object bridge = shadowOf(web).getJavascriptInterface("AppBridge");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View view) {
        // Collects the text of every TextView in the subtree, depth first, starting with the root.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Same depth-first search as in the tools tests: the root counts, the first match in child
     * order wins, and null means none.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
