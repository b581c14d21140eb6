/*
 * Exercises the React Native container activity under Robolectric. setUp runs the RN application
 * start-up, registers the manager and starts the dispatch layer. It then launches
 * TestReactActivity with bundlePath, moduleName and extra_request_id extras and drains the main
 * looper, so the React context exists before any test reads it. The tests check that the named
 * module is mounted from that bundle and that a container without a bundle path finishes. They
 * also check that dispatch URLs built on the configured scheme reach the container, both through
 * the DHBridgeNative bridge and through ActionHelper. TestReactActivity records its hooks in a
 * list so their order can be asserted.
 */
package com.lc.lib.rn.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.init.DispatchInitializer;
import com.lc.lib.dispatch.util.ActionHelper;
import com.lc.lib.reactnative.R;
import com.lc.lib.reactnative.ReactNativeManager;
import com.lc.lib.rn.application.RnApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNContainerTest {

    /**
     * Overrides the reset and bundle-error hooks to append to events instead of acting, so the
     * bridge test can see which hooks showLoading and dismissLoading reached and in what order.
     */
    public static class TestReactActivity extends RNBaseActivity {
        final List<String> events = new ArrayList<>();

        @Override
        public void reset() {
            events.add("reset");
        }

        @Override
        public void onBundleError(String errorMessage) {
            // The "loading:" prefix keeps the hook's argument visible in the list: for example,
            // showLoading?message=wait records "loading:wait".
            events.add("loading:" + errorMessage);
        }
    }

    private TestReactActivity container;

    @Before
    public void setUp() {
        // The three start-up calls run before buildActivity, and scheme() later reads the
        // DispatchConfig that this start-up sets, so the action URLs in the tests depend on this
        // order.
        new RnApplication().startup(RuntimeEnvironment.getApplication());
        ReactNativeManager.register(RuntimeEnvironment.getApplication());
        new DispatchInitializer().startup(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestReactActivity.class)
                .putExtra("bundlePath", "/data/bundle/h1/main.jsbundle")
                .putExtra("moduleName", "demo")
                .putExtra("extra_request_id", "req-1");
        container = Robolectric.buildActivity(TestReactActivity.class, intent).setup().get();
        // Drains work posted to the main looper during setup, so that getCurrentReactContext is
        // non-null by the time the tests use it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void containerMountsTheNamedModuleOfItsBundle() {
        FrameLayout content = container.findViewById(R.id.layout_content);
        // The content frame must hold exactly one child, the root view mounted for the "demo"
        // module.
        assertEquals(1, content.getChildCount());
        assertEquals("demo", container.rootView.getJSModuleName());
        assertEquals("/data/bundle/h1/main.jsbundle", container.getJsBundleFile());
        assertTrue(container.reactInstanceManager.getCurrentReactContext() != null);
    }

    @Test
    public void containerWithoutBundlePathCloses() {
        // Built with no intent, so the bundlePath extra is absent; setup alone is expected to
        // leave the activity finishing.
        Activity bare = Robolectric.buildActivity(TestReactActivity.class).setup().get();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void bridgeRunsContainerActionsAndResolvesThePromise() {
        ReactApplicationContext reactContext = (ReactApplicationContext) container.reactInstanceManager.getCurrentReactContext();
        DHBridgeNative bridge = new DHBridgeNative(reactContext);
        final List<Object> resolved = new ArrayList<>();
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                resolved.add(value);
            }
        };

        // Both calls resolve the same promise, so after the looper drains, resolved holds one
        // value per call (two in all), and the first value's text carries "code":100.
        bridge.postNative(scheme() + "common/showLoading?message=wait", promise);
        bridge.postNative(scheme() + "common/dismissLoading", promise);
        shadowOf(Looper.getMainLooper()).idle();

        // Hooks fire in call order: showLoading's message reaches onBundleError as "loading:wait",
        // then dismissLoading reaches reset.
        assertEquals("[loading:wait, reset]", container.events.toString());
        assertEquals(2, resolved.size());
        assertTrue(resolved.get(0).toString(), resolved.get(0).toString().contains("\"code\":100"));
    }

    @Test
    public void noticeGoesToTheJsOfOpenContainersAndVisibilityIsAnswered() {
        final List<Object> results = new ArrayList<>();
        Callback<Object> callback = new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                results.add(result);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                results.add("fail:" + errorCode);
            }
        };

        // The notice succeeds with a null result and is forwarded to JS. The isVisibleContainer
        // action keyed by this container's hashCode answers true, while key 1 matches no open
        // container and answers false, which gives "[null, true, false]".
        ActionHelper.doAction(container, scheme() + "rn/notice?eventType=ImouNotificationLogout&data=bye", callback);
        ActionHelper.doAction(container, scheme() + "common/isVisibleContainer?containerKey=" + container.hashCode(), callback);
        ActionHelper.doAction(container, scheme() + "common/isVisibleContainer?containerKey=1", callback);

        // Each recorded JS call is an array of module, method and argument array; the last one
        // must be the emitted notice with eventType and data as its arguments.
        List<Object[]> jsCalls = container.reactInstanceManager.getCurrentReactContext().getJSCalls();
        Object[] last = jsCalls.get(jsCalls.size() - 1);
        assertEquals("RCTDeviceEventEmitter.emit[ImouNotificationLogout, bye]",
                last[0] + "." + last[1] + Arrays.toString((Object[]) last[2]));
        assertEquals("[null, true, false]", results.toString());
    }

    /** The scheme the start-up configured (RouterInitializer sets the app's own). */
    private static String scheme() {
        return com.lc.lib.dispatch.DispatchConfig.getInstance().getScheme().getScheme();
    }
}
