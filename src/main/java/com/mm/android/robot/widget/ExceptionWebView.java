/*
 * Shows an exception page in one process-wide web view and swaps it for retry text when the load
 * fails. initView inflates the layout and sets the web settings and the chrome and page clients.
 * loadUrl adds a language query and starts loading, and getView returns the view, reloading first
 * if the last load failed. The shared hasError flag links them: loadUrl clears it, the error and
 * SSL callbacks set it, and the chrome client reads it at 100 percent progress to show either the
 * page or the retry text. initView must run before loadUrl or getView, because both use the views
 * it creates.
 */
package com.mm.android.robot.widget;

import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.jsbridge.BridgeWebViewClient;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.robot.R;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.Objects;

public class ExceptionWebView {
  private TextView retryText;
  private ProgressBar progressBar;
  private BridgeWebView webView;
  private View view;
  /**
   * Set by the error and SSL callbacks and cleared at the start of each loadUrl; read when
   * progress reaches 100 and by getView to decide whether to reload.
   */
  private boolean hasError;
  /**
   * Last URL given to loadUrl, stored before the language query is added, so a retry does not add
   * the query a second time.
   */
  private String url;

  /**
   * volatile, so a thread that sees a non-null instance through the unlocked check also sees it
   * fully constructed.
   */
  private static volatile ExceptionWebView instance;

  public static ExceptionWebView getInstance() {
    // The outer check avoids taking the lock once the instance exists; the inner check stops two
    // threads that both passed the outer check from each creating one.
    if (null == instance) {
      synchronized (ExceptionWebView.class) {
        if (null == instance) {
          instance = new ExceptionWebView();
        }
      }
    }
    return instance;
  }

  public View getView() {
    // A failed earlier load is retried each time the view is requested; after a successful load
    // the view is returned without reloading.
    if (hasError) {
      loadUrl(url);
    }
    return view;
  }

  /**
   * 初始化weview
   */
  public void initView(Context context) {
    // The frame is passed to inflate only so the root layout params can be resolved; with
    // attachToRoot false the inflated view is not added to it. -1, -1 are MATCH_PARENT in both
    // directions.
    FrameLayout layout = new FrameLayout(context);
    layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    this.view = LayoutInflater.from(context).inflate(R.layout.layout_exception_dialog, layout, false);
    this.webView = (BridgeWebView) this.view.findViewById(R.id.common_webview);
    this.progressBar = (ProgressBar) this.view.findViewById(R.id.myProgressBar);
    this.retryText = (TextView) this.view.findViewById(R.id.retry_text_view);
    // Retry reloads the stored url through loadUrl, which again hides the retry text and clears
    // hasError before loading.
    this.retryText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadUrl(url);
      }
    });

    // Disable the zoom in/out control
    WebSettings webSettings_ = this.webView.getSettings();
    webSettings_.setBuiltInZoomControls(false);//禁用WebView缩放控制条
    //启用文件访问权限
    webSettings_.setAllowFileAccess(true);
    //启用Javascript脚本执行
    webSettings_.setJavaScriptEnabled(true);
    webSettings_.setSavePassword(false); //不记住密码

    // Enable retrieving and storing geolocation data
    webSettings_.setGeolocationEnabled(true);
    // Disable the web page cache
    webSettings_.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings_.setDomStorageEnabled(true);

    // Enable wide viewport .
    webSettings_.setUseWideViewPort(true);
    // Scale the webview out .
    webSettings_.setLoadWithOverviewMode(true);

    // The app name is added after a space to the default user agent, giving "<default agent> <app
    // name>".
    String userAgent = webSettings_.getUserAgentString();
    userAgent = userAgent + " " + context.getString(com.mm.android.mobilecommon.R.string.application_name);
    webSettings_.setUserAgentString(userAgent);

    this.webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int progress) {
        LogUtils.log("ExceptionDialogWebView", "progress: " + progress);
        // At 100 percent the load counts as finished. The page was kept INVISIBLE by loadUrl until
        // now, so it appears only when no error was recorded.
        if (progress == 100) {
          progressBar.setVisibility(View.GONE);
          if (hasError) {
            webView.setVisibility(View.INVISIBLE);
            retryText.setVisibility(View.VISIBLE);
          } else {
            webView.setVisibility(View.VISIBLE);
            retryText.setVisibility(View.GONE);
          }
        } else {
          // A progress bar hidden by the previous finished load is shown again as soon as a new
          // load reports progress below 100.
          if (View.GONE == progressBar.getVisibility() || View.INVISIBLE == progressBar.getVisibility()) {
            progressBar.setVisibility(View.VISIBLE);
          }
          progressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
      }
    });

    this.webView.setWebViewClient(new BridgeWebViewClient(this.webView, context) {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.log("ExceptionDialogWebView", "onPageFinished: " + url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
                                  String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older callback counts a failure only when the description contains "ERR"; any other
        // error is logged and leaves hasError unchanged.
        if (description != null && description.contains("ERR")) {
          hasError = true;
        }
        LogUtils.log("ExceptionDialogWebView", "onReceivedError-> failingUrl: " + failingUrl + ", description: " + description);
      }

      @Override
      public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        LogUtils.log("ExceptionDialogWebView", "onReceivedSslError(CommonWebViewFragment.java:157)------->>Url=" + error.getUrl()
            + " error = "
            + error.getPrimaryError());
        // Every SSL error marks the load as failed, so the retry text replaces the page when
        // progress reaches 100.
        hasError = true;
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // A null error, a subresource request, or a description without "ERR", leaves hasError as
        // it was.
        if (error == null || !request.isForMainFrame()) return;

        if (error.getDescription()==null||!error.getDescription().toString().contains("ERR")) {
          return;
        }
        LogUtils.log("ExceptionDialogWebView", "onReceivedError -> description: " + error.getDescription());

        hasError = true;
      }

    });
  }


  /**
   * Resets the state first (page hidden, retry text hidden, hasError false), so an error from an
   * earlier load cannot decide how this one is shown.
   */
  public void loadUrl(String url) {
    webView.setVisibility(View.INVISIBLE);
    retryText.setVisibility(View.GONE);
    hasError = false;
    this.url = url;
    if (!TextUtils.isEmpty(url)) {
      LogUtils.log("ExceptionDialogWebView", "url:" + url);
    }
    if (!TextUtils.isEmpty(url)) {
      // "zh_HK" becomes "zh_TW", other codes containing "zh" stay as they are, and the rest are
      // cut to their first two characters, for example "en_US" becomes "en". An empty language
      // adds no query.
      String language = ProviderLocator.getAppProvider().getLanguage();
      if (language.equals("zh_HK")) {//繁体
        language = "zh_TW";
      } else if (language.contains("zh")) {
        // noting to do
      } else {
        if (!TextUtils.isEmpty(language)) {
          language = language.substring(0, 2);
        } else {
          language = "";
        }
      }
      if (!TextUtils.isEmpty(language)) {
        // For example, "page.html" with language "zh_HK" is loaded as "page.html?language=zh_TW".
        url = url + "?language=" + language;
      }
    }
    if (!TextUtils.isEmpty(url)) {
      LogUtils.log("ExceptionDialogWebView", "url + language: " + url);
    }
    Objects.requireNonNull(view, "you should call initWebView first!");
    webView.loadUrl(url);
  }

}
