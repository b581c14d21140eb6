/*
 * The web client that BridgeWebView installs on itself; it keeps every link the page opens inside
 * the same view.
 */
package com.mm.android.mobilecommon.jsbridge;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The web client of a BridgeWebView: pages load inside the view. */
public class BridgeWebViewClient extends WebViewClient {
    protected final BridgeWebView webView;
    protected final Context context;

    public BridgeWebViewClient(BridgeWebView webView) {
        this(webView, webView.getContext());
    }

    public BridgeWebViewClient(BridgeWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself, so the page changes inside the
        // view and getUrl then reflects it for BridgeWebView's origin check.
        return false;
    }
}
