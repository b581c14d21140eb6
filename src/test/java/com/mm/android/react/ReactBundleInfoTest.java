/*
 * Exercises BundleLoader.fetchBundle as ReactBootstrap.startup configures it, against a signed-in
 * CloudSession. A product ID and a module ID each yield a BundleInfo whose URL points at the local
 * server and whose hash is 64 hex characters. An unknown ID ends in onFail instead. Set-up
 * initialises AppContextProvider and ARouter before logging in and starting the bootstrap.
 * Tear-down unregisters the bootstrap from EventBus, drains the main looper, logs the user out and
 * stops the session.
 */
package com.mm.android.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.rn.app.AppInfo;
import com.lc.lib.rn.react.BundleInfo;
import com.lc.lib.rn.react.BundleLoader;
import com.mm.android.easy4ip.CloudSession;
import com.mm.android.usermodule.provider.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * RN-3: the bundle loader the React start-up configures asks the cloud: a product's RN page gets the latest
 * bundle of that product (GetBundleInfo), a built-in module its module info (GetRnInfoByModule); a product the
 * cloud has no bundle for fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactBundleInfoTest {
    private CloudSession cloud;
    private ReactBootstrap bootstrap;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        ARouter.init(app);
        cloud = new CloudSession().start().login("demo@example.com", "demo1234");
        bootstrap = new ReactBootstrap();
        bootstrap.startup(app);
    }

    @After
    public void stop() {
        // The bootstrap is unregistered from the default EventBus so it receives no events in
        // later tests.
        EventBus.getDefault().unregister(bootstrap);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().logout();
        cloud.stop();
    }

    @Test
    public void theBundleOfAPageOrModuleComesFromTheCloud() throws Exception {
        List<Object> got = fetch("pidPlug01");
        BundleInfo page = (BundleInfo) got.get(0);
        // The port is matched as any digits, so the check holds whatever port the local server was
        // given; on failure the message shows the actual URL.
        assertTrue(page.getBundleUrl(), page.getBundleUrl().matches("http://127.0.0.1:\\d+/rn/pidPlug01-1.2.0.zip"));
        assertTrue(page.getHash().matches("[0-9a-f]{64}"));

        BundleInfo module = (BundleInfo) fetch("groupControl").get(0);
        assertTrue(module.getBundleUrl(), module.getBundleUrl().matches("http://127.0.0.1:\\d+/rn/groupControl-1.3.0.zip"));
        assertTrue(module.getHash().matches("[0-9a-f]{64}"));
        // Only the module answer is checked for unpack; the AppInfo passed in always reports
        // false.
        assertTrue(module.isUnpack());

        Object unknown = fetch("pidUnknown").get(0);
        assertTrue(String.valueOf(unknown), String.valueOf(unknown).startsWith("fail:"));
    }

    /**
     * Calls fetchBundle with an anonymous AppInfo for appId and collects exactly one outcome: the
     * BundleInfo on success, or "fail:" plus the code on failure. The list is synchronized because
     * the callback and this polling loop may run on different threads.
     */
    private static List<Object> fetch(final String appId) throws InterruptedException {
        final List<Object> out = Collections.synchronizedList(new ArrayList<>());
        BundleLoader.fetchBundle(new AppInfo() {
            @Override
            public String getAppId() {
                return appId;
            }

            @Override
            public boolean isUnpack() {
                return false;
            }
        }, new Callback<BundleInfo>() {
            @Override
            public void onSuccess(BundleInfo result) {
                out.add(result);
            }

            @Override
            public void onFail(String code, String message) {
                out.add("fail:" + code);
            }
        });
        // the answer is posted to the main looper
        for (int i = 0; i < 300 && out.isEmpty(); i++) {
            // Polls up to 300 times, 20 ms apart (about 6 s), idling the main looper each round so
            // the posted answer can reach the callback.
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // No outcome within the wait, or more than one, fails the test; the caller gets a plain
        // copy of the list.
        assertEquals(1, out.size());
        return new ArrayList<>(out);
    }
}
