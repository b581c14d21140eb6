/*
 * Builds its view in code: a WebTitleView above a BridgeWebView that fills the rest. onCreateView
 * reads the arguments, normalizes the url, wires the page and chrome clients to the title bar's
 * progress bar and title, lets subclasses register bridge handlers, and only then loads the page.
 * The lifecycle callbacks forward resume and pause to the web view and, on destroy, unregister
 * handlers before stopping and destroying it.
 */
package com.mm.android.mobilecommon.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.jsbridge.BridgeWebViewClient;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * A web page in the app: the title bar (back steps back in the page history, else closes) and a
 * BridgeWebView loading the "url" argument. The title is the "WEBTITLE" argument, or the page's
 * own title when "isTitleFollowHTML" is set. Subclasses add bridge handlers and may take over links.
 */
public class CommonWebViewFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "WEBTITLE";
    public static final String KEY_TITLE_FOLLOW_HTML = "isTitleFollowHTML";

    protected WebTitleView titleView;
    protected BridgeWebView webView;
    protected String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new WebTitleView(getContext());
        titleView.initView(android.R.drawable.ic_media_previous, 0, 0);
        titleView.setOnTitleClickListener(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new BridgeWebView(getContext());
        // Height 0 with weight 1 makes the web view take all the height left below the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        url = StringUtils2.formatUrl(args.getString(KEY_URL));
        titleView.setTitleTextCenter(args.getString(KEY_TITLE, ""));
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                // Returning true keeps the web view from loading the link; the choice is left to
                // handleUrlLoading, which subclasses may override.
                return handleUrlLoading(u);
            }

            @Override
            public void onPageStarted(WebView view, String u, Bitmap favicon) {
                super.onPageStarted(view, u, favicon);
                // The progress bar shows only while a page loads and is hidden again in
                // onPageFinished.
                titleView.getProgressBar().setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String u) {
                super.onPageFinished(view, u);
                titleView.getProgressBar().setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                titleView.getProgressBar().setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's title replaces the argument title only when the flag is set and the
                // page supplies a non-empty title.
                if (args.getBoolean(KEY_TITLE_FOLLOW_HTML, false) && !TextUtils.isEmpty(title)) {
                    titleView.setTitleTextCenter(title);
                }
            }
        });
        // Runs before loadUrl, so a subclass's handlers are in place before the first page loads.
        registerBridgeHandlers(webView);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return root;
    }

    /** A subclass registers the handlers its page calls. */
    protected void registerBridgeHandlers(BridgeWebView webView) {
    }

    protected void unregisterBridgeHandlers(BridgeWebView webView) {
    }

    /** True when the app handles the link itself; by default the page loads it. */
    protected boolean handleUrlLoading(String url) {
        return false;
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == CommonTitle.ID_LEFT) {
            // Back first steps back in the page history; the activity closes only when there is no
            // history left.
            if (!onBackPressed() && webView != null && getActivity() != null) {
                getActivity().finish();
            }
        } else if (position == CommonTitle.ID_RIGHT && getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Steps back in the page history; false when there is none. */
    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment's own pause, mirroring onResume where it
        // resumes after.
        if (webView != null) webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            unregisterBridgeHandlers(webView);
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
