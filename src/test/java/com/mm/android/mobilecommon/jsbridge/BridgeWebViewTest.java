/*
 * Feeds page-side JSON into BridgeWebView.onPageMessage. A message with handlerName reaches the
 * handler registered under that name, and a message with responseId reaches the callback of an
 * earlier callHandler. A removed handler receives nothing.
 */
package com.mm.android.mobilecommon.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    @Test
    public void aPageCallReachesItsHandlerAndAnAnswerReachesTheAppCallback() {
        BridgeWebView view = new BridgeWebView(RuntimeEnvironment.getApplication());
        // The array lets the anonymous classes write results back: slot 0 holds handler data, slot
        // 1 holds callback data.
        final String[] got = {null, null};
        view.registerHandler("echo", new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback callback) {
                got[0] = data;
            }
        });
        // The handler never answers cb1, so only the data it received is checked.
        view.onPageMessage("{\"handlerName\":\"echo\",\"data\":\"hi\",\"callbackId\":\"cb1\"}");
        assertEquals("hi", got[0]);

        view.callHandler("pageFn", "x", new BridgeCallback() {
            @Override
            public void onCallback(String data) {
                got[1] = data;
            }
        });
        // "native_1" is expected to be the id the view gave the first callHandler call; the page's
        // reply returns it as responseId.
        view.onPageMessage("{\"responseId\":\"native_1\",\"responseData\":\"done\"}");
        assertEquals("done", got[1]);

        view.unregisterHandler("echo");
        // Clearing the slot keeps the leftover "hi" from hiding a delivery on the next call.
        got[0] = null;
        view.onPageMessage("{\"handlerName\":\"echo\",\"data\":\"again\"}");
        assertNull(got[0]);
    }
}
