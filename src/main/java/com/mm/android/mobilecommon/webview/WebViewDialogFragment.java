/*
 * Shows a web page in a dialog: newInstance puts the address into the fragment's arguments, and
 * onCreateView reads it back through getUrl, builds a plain WebView and loads it.
 */
package com.mm.android.mobilecommon.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

/**
 * Shows a web page (help pages of the add flow) in a dialog over the current screen.
 */
public class WebViewDialogFragment extends DialogFragment {
    private static final String KEY_URL = "url";

    /**
     * The address is kept in the arguments bundle rather than in a field, so it outlives the
     * fragment being recreated.
     */
    public static WebViewDialogFragment newInstance(String url) {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public String getUrl() {
        return getArguments() == null ? null : getArguments().getString(KEY_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // Without a WebViewClient, followed links would open outside this view.
        webView.setWebViewClient(new WebViewClient());
        if (getUrl() != null) {
            webView.loadUrl(getUrl());
        }
        return webView;
    }
}
