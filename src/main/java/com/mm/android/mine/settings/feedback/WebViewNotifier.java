/*
 * Pushes native events into a BridgeWebView page by calling named JS handlers with small JSON
 * strings built by private helpers. The page's replies go to empty callbacks and are dropped.
 * Instances come only from create, because the constructor is private. Sign-in results go through
 * handleSignIn, which chooses between onPendingCallback and notifySignInResult by
 * hasPendingAction.
 */
package com.mm.android.mine.settings.feedback;

import com.mm.android.mobilecommon.eventbus.event.user.UserLoginEvent;
import com.mm.android.mobilecommon.jsbridge.BridgeCallback;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewNotifier {

    // Intentionally empty.
    public void onPendingCallback(String message) {

    }

    private BridgeWebView webView;
    /**
     * Selects the handleSignIn branch. It starts false.
     */
    private boolean hasPendingAction = false;

    private WebViewNotifier(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Wraps the text as {"result": msg}, so "abc" becomes {"result":"abc"}. On a JSONException the
     * page receives an empty string.
     */
    private String toResultJson(String msg) {
        final JSONObject content = new JSONObject();
        try {
            content.put("result", msg);
            return content.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * The boolean is stored as a string, so true becomes {"result":"true"} rather than a JSON
     * boolean.
     */
    private String toBoolResultJson(boolean msg) {
        final JSONObject content = new JSONObject();
        try {
            content.put("result", String.valueOf(msg));
            return content.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private String toSignInResultJson(boolean success) {
        final JSONObject result = new JSONObject();
        try {
            result.put("result", String.valueOf(success));
            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * For example, "onResume" becomes {"status":"onResume"}. On a JSONException it returns an
     * empty string.
     */
    private String toStatusJson(String status) {
        final JSONObject msg = new JSONObject();
        try {
            msg.put("status", status);
            return msg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Asks the user provider on every call. Nothing is cached here.
     */
    private boolean isSignedIn() {
        return ProviderLocator.getUserProvider().isLoggedIn();
    }

    public static WebViewNotifier create(BridgeWebView webView) {
        return new WebViewNotifier(webView);
    }

    /**
     * The payload is the current login state, not a flag for whether a friend was added.
     */
    public void notifyAddFriendSuccess() {
        String msg = toBoolResultJson(isSignedIn());
        webView.callHandler("noticeAddFriendSuccess", msg, new BridgeCallback() {
            @Override
            public void onCallback(String s) {

            }
        });
    }

    public void notifyNewFriendAdd() {

        String msg = toBoolResultJson(isSignedIn());
        webView.callHandler("noticeNewFriendAdd", msg, new BridgeCallback() {
            @Override
            public void onCallback(String s) {

            }
        });
    }

    public void notifyScanResult(String msg) {

        webView.callHandler("noticeH5ScanResult", toResultJson(msg), new BridgeCallback() {
            @Override
            public void onCallback(String s) {

            }
        });
    }

    /**
     * Sends an empty string as the payload, with no JSON wrapper.
     */
    public void notifyShowMore() {

        webView.callHandler("noticeShowMore", "", new BridgeCallback() {
            @Override
            public void onCallback(String s) {

            }
        });
    }

    /**
     * When logged in, posts a UserLoginEvent with an empty string before calling the page. When
     * logged out, the page still receives {"result":"false"} and no event is posted.
     */
    public void notifySignInResult() {
        String msg = toSignInResultJson(isSignedIn());
        if (isSignedIn()) {
            EventBus.getDefault().post(new UserLoginEvent(""));
        }

        webView.callHandler("noticeSignInResult", msg, new BridgeCallback() {
            @Override
            public void onCallback(String s) {

            }
        });
    }

    public void notifyWebviewResumed() {
        webView.callHandler("noticeWebviewStatus", toStatusJson("onResume"), new BridgeCallback() {
            @Override
            public void onCallback(String s) {

            }
        });
    }

    public void handleSignIn(String msg) {
        if (hasPendingAction) {
            onPendingCallback(msg);
        } else {
            notifySignInResult();
        }
    }

    /**
     * The message is passed through unchanged, not wrapped in JSON.
     */
    public void notifyPhoneResult(String msg) {
        webView.callHandler("noticeWebviewPhoneResult", msg, new BridgeCallback() {
            @Override
            public void onCallback(String s) {

            }
        });
    }
}
