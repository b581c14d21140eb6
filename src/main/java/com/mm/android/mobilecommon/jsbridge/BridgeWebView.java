/*
 * Hosts web pages with a two-way JSON message bridge. The page posts messages through the
 * JavaScript object added in the constructor; they are handed to the main thread and read by
 * onPageMessage. A message carrying responseId completes an earlier callHandler; any other message
 * is routed to a registered handler by name. Answers and app-side calls go back through send,
 * which evaluates a script on the main thread. Each loadUrl or loadDataWithBaseURL records the
 * origin that later page messages must match.
 */
package com.mm.android.mobilecommon.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A WebView with a message bridge to its page. The page calls
 * {@code AppBridge.postMessage(JSON.stringify({handlerName, data, callbackId}))} to reach a handler
 * registered here; answers and calls from the app reach the page through
 * {@code window.AppBridge.onMessage(json)} ({responseId, responseData} or {handlerName, data, callbackId}).
 */
public class BridgeWebView extends WebView {
    public static final String JS_OBJECT = "AppBridge";
    /**
     * Handlers by name; a second registerHandler with the same name replaces the first.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Callbacks of app-to-page calls waiting for their answer, keyed by the callbackId sent with
     * the call.
     */
    private final Map<String, BridgeCallback> pending = new HashMap<>();
    /**
     * Every read and write of the two maps and of nextId happens on the main thread, because page
     * messages are posted here before they are handled.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Numbers callbackIds, so ids run native_1, native_2 and so on for the life of the view.
     */
    private long nextId;
    /**
     * Origin of the last URL the app loaded, compared against the current page in onPageMessage.
     */
    private String trustedOrigin;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Registered under the name the page calls, so the page reaches postMessage as
        // AppBridge.postMessage.
        addJavascriptInterface(new JsObject(), JS_OBJECT);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    @Override
    public void loadUrl(String url) {
        // Recorded before loading, so messages from the new page are matched against the new
        // origin.
        trustedOrigin = originOf(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        trustedOrigin = originOf(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        trustedOrigin = originOf(baseUrl);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    private static String originOf(String url) {
        if (url == null) return null;
        Uri u = Uri.parse(url);
        String scheme = u.getScheme();
        String host = u.getHost();
        if (scheme == null || host == null) return null;
        return scheme.toLowerCase(Locale.ROOT) + "://" + host.toLowerCase(Locale.ROOT) + ":" + u.getPort();
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void unregisterHandler(String name) {
        handlers.remove(name);
    }

    /** Calls the page's handler; its answer comes to the callback. */
    public void callHandler(String name, String data, BridgeCallback callback) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("handlerName", name);
            msg.put("data", data == null ? "" : data);
            if (callback != null) {
                // Pre-increment, so the first id is native_1; the callback stays in pending until
                // the page answers with this id.
                String id = "native_" + (++nextId);
                pending.put(id, callback);
                msg.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // A call made without a callback sends no callbackId, so the page has nothing to answer.
        send(msg);
    }

    private void send(JSONObject msg) {
        // JSONObject.quote turns the message into a JavaScript string literal, so the page's
        // onMessage receives the JSON as text; the && guards make the script do nothing when the
        // page has not defined onMessage yet.
        final String js = "window." + JS_OBJECT + " && window." + JS_OBJECT + ".onMessage && window."
                + JS_OBJECT + ".onMessage(" + JSONObject.quote(msg.toString()) + ");";
        // evaluateJavascript has to run on the main thread, so the script is posted there whatever
        // thread the caller is on.
        main.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }

    /** A message from the page: an answer to an app call, or a call to a registered handler. */
    void onPageMessage(String json) {
        // Only a page of the origin the app loaded is heard (a page it navigated to elsewhere is not).
        if (!TextUtils.equals(originOf(getUrl()), trustedOrigin)) {
            return;
        }
        try {
            JSONObject msg = new JSONObject(json);
            String responseId = msg.optString("responseId", "");
            if (!responseId.isEmpty()) {
                // remove, not get, so each callback fires at most once; an unknown or repeated
                // responseId is dropped.
                BridgeCallback cb = pending.remove(responseId);
                if (cb != null) cb.onCallback(msg.optString("responseData", ""));
                return;
            }
            BridgeHandler handler = handlers.get(msg.optString("handlerName", ""));
            final String callbackId = msg.optString("callbackId", "");
            // With no handler under that name the message is dropped and the page's callbackId is
            // never answered.
            if (handler == null) {
                return;
            }
            handler.handle(msg.optString("data", ""), new BridgeCallback() {
                @Override
                public void onCallback(String data) {
                    // The page sent no callbackId, so it expects no answer and the handler's
                    // result is discarded.
                    if (callbackId.isEmpty()) return;
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("responseId", callbackId);
                        answer.put("responseData", data == null ? "" : data);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    send(answer);
                }
            });
        } catch (JSONException e) {
            // not a bridge message
        }
    }

    /**
     * Its postMessage runs on a WebView thread, not the main thread, which is why it posts the
     * message on instead of handling it here.
     */
    private class JsObject {
        @JavascriptInterface
        public void postMessage(final String json) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onPageMessage(json);
                }
            });
        }
    }
}
