/*
 * Tests URL dispatch through ActionHelper.doAction after DispatchInitializer has started. Action
 * URLs built from the configured scheme reach EchoHandler or RefuseHandler, whose outcomes land in
 * the results list through the test's callback. Web URLs go to the configured opener, while a
 * foreign scheme or a bare scheme is refused with false.
 */
package com.lc.lib.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.dispatch.init.DispatchInitializer;
import com.lc.lib.dispatch.util.ActionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionHelperTest {

    /**
     * The fields are filled from the URL query parameters by name, as the echo test shows.
     */
    public static class EchoParam {
        public String name;
        public String expr;
    }

    public static class EchoHandler extends BaseProtocolHandler<EchoParam> {
        @Override
        public void handle(Activity activity, NoOpCallback callback, EchoParam param) {
            // Echoes both fields joined by a bar, so the test can see that each one was decoded.
            succeedWith(callback, param.name + "|" + param.expr);
        }
    }

    public static class RefuseHandler extends BaseProtocolHandler<EchoParam> {
        @Override
        public void handle(Activity activity, NoOpCallback callback, EchoParam param) {
            // Always fails, with code -2 and message refused, which the callback records as
            // fail:-2:refused.
            failWithStringCode(callback, "-2", "refused");
        }
    }

    private final List<String> results = new ArrayList<>();
    private final Callback<String> callback = new Callback<String>() {
        @Override
        public void onSuccess(String result) {
            results.add("ok:" + result);
        }

        @Override
        public void onFail(String errorCode, String errorMessage) {
            results.add("fail:" + errorCode + ":" + errorMessage);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        new DispatchInitializer().startup(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void actionUrlRunsItsRegisteredHandlerWithDecodedParams() {
        // %20 decodes to a space, and expr keeps its second '=' because only the first '=' splits
        // a parameter: expr=1=2 gives 1=2.
        assertTrue(ActionHelper.doAction(activity, scheme() + "test/echo?name=a%20b&expr=1=2", callback));
        assertTrue(ActionHelper.doAction(activity, scheme() + "test/refuse?name=x", callback));
        assertEquals("[ok:a b|1=2, fail:-2:refused]", results.toString());
    }

    @Test
    public void webUrlGoesToTheOpenerAndForeignSchemeIsRefused() {
        final List<String> opened = new ArrayList<>();
        // The opener is a shared singleton setting, so the old one is restored in finally even if
        // an assertion fails.
        DispatchConfig.ActivityOpener old = DispatchConfig.getInstance().getOpener();
        DispatchConfig.getInstance().setOpener((a, url) -> opened.add(url));
        try {
            assertTrue(ActionHelper.doAction(activity, "https://example.org/page", callback));
            assertFalse(ActionHelper.doAction(activity, "other://test/echo?name=x", callback));
            // A bare scheme with no module or method is refused as well.
            assertFalse(ActionHelper.doAction(activity, scheme(), callback));
        } finally {
            DispatchConfig.getInstance().setOpener(old);
        }
        assertEquals("[https://example.org/page]", opened.toString());
        // The empty results list shows that no handler callback fired for any of the three URLs.
        assertTrue(results.isEmpty());
    }

    @Test
    public void unknownActionReachesNoHandler() {
        // doAction still returns true for an unregistered action; only the empty results list
        // shows that no handler ran.
        assertTrue(ActionHelper.doAction(activity, scheme() + "test/missing?name=x", callback));
        assertTrue(results.isEmpty());
    }

    /** The scheme the start-up configured (RouterInitializer sets the app's own). */
    private static String scheme() {
        return com.lc.lib.dispatch.DispatchConfig.getInstance().getScheme().getScheme();
    }
}
