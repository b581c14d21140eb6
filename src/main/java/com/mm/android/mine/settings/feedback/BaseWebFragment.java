/*
 * Hosts a bridge-enabled WebView inside a photo-picking fragment and connects the page to native
 * features: file upload from camera or gallery, contact phone numbers, scan results, friend events
 * and closing the screen. onCreateView inflates the layout and calls initWebView, which builds the
 * view, wires title clicks and both clients, then reads the arguments that set currentUrl.
 * onViewCreated then creates the notifier and loads that URL. A counter stored in preferences
 * under "WebViewActivityCount" decides whether closing passes a result code back to the screen
 * below. Upload callbacks handed over by the page wait in fields until a pick result, a cancel or
 * a failure answers them.
 */
package com.mm.android.mine.settings.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telberen.utils.Base64;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.jsbridge.BridgeWebViewClient;
import com.mm.android.mobilecommon.takephoto.app.TakePhotoFragment;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.uitl.TUriParse;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.webview.WebTitleView;
import com.mm.android.mobilecommon.widget.CommonMenu4Lc;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * Subclasses hook into the view's life through onWebViewReady and onWebViewRelease; the fragment's
 * own flow needs readArguments to set currentUrl before onViewCreated loads it.
 */
public class BaseWebFragment extends TakePhotoFragment {
    private static final String CAMERA_DIR = (Environment.getExternalStorageDirectory() + "/DCIM");
    private String deviceSnCode;
    private String channelIndex;
    private String apId;
    private String param;
    /**
     * Created in onViewCreated, after initWebView has run; the title's more click checks it for
     * null, while the other users rely on that ordering.
     */
    private WebViewNotifier notifier;
    private PermissionHelper permissionHelper;
    private boolean isMainTabWebView;
    /**
     * When true, the title's back arrow is shown only while the page has history to go back to.
     */
    private boolean hideBackOnHome;
    /**
     * When set, the next history update clears the WebView history and resets the flag, so it acts
     * once.
     */
    private boolean clearHistoryPending;
    private Uri captureUri;
    private BridgeWebView webView;
    private FrameLayout webViewContainer;
    private WebTitleView titleView;
    private ProgressBar progressBar;
    /**
     * Pending upload callbacks from the page: the array form is used from Lollipop on and the
     * single form below it, and each is nulled once answered.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessages;
    /**
     * Overwritten at each page start and each received title, and loaded by onViewCreated.
     */
    private String currentUrl;
    private String originalUrl;
    private String title;
    private String signInParam;
    private com.mm.android.mobilecommon.logcat.LogcatDialog logcatDialog;
    private boolean showTitleRight2 = true;
    /**
     * Copy of the preference counter read in initWebView; at zero this screen finishes with
     * RESULT_OK, at one or more it decrements the stored value and passes its own result code
     * down.
     */
    private int webViewActivityCount = 0;
    /**
     * Set false at each page start; while false, the title's more click opens the native bottom
     * menu instead of notifying the page.
     */
    private boolean customMoreAction = false;
    private boolean titleRight1Visible = true;
    /**
     * Tap count and the time of the previous tap, used only by handleDebugTap.
     */
    private int tapCount = 0;
    private long lastTapTime = 0L;

    /**
     * Null-safe check used before each goBack; it is false once onDestroy has nulled the view.
     */
    private boolean canGoBack() {
        return this.webView != null && this.webView.canGoBack();
    }

    /**
     * True when some installed activity resolves a VIEW intent for the scheme checked in
     * shouldOverrideUrlLoading.
     */
    public static boolean isMomoInstalled(Context context) {
        Uri parse = Uri.parse("momo://");
        return new Intent("android.intent.action.VIEW", parse).resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Shows the bottom menu with the list passed under BUTTON_KEY_LIST plus the dialog's own
     * cancel button; nothing is shown when no fragment manager is available.
     */
    private void showBottomMenu() {
        if (getFragmentManager() != null) {
            ArrayList<CommonMenu4Lc> arrayList = new ArrayList<>();
            BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("BUTTON_KEY_LIST", arrayList);
            bottomMenuDialog.setArguments(bundle);
            bottomMenuDialog.setShowCancel(true);
            bottomMenuDialog.show(getFragmentManager().beginTransaction(), BottomMenuDialog.class.getSimpleName());
        }
    }

    private void closeWebView() {
        // -1 is neither 1000 nor 1001, so this close never stops early and only reaches
        // setResult(-1) when the stored counter is at least one.
        finishActivity(-1);
    }

    /**
     * Three outcomes. Code 1001 with the counter below one returns at once, which ends a chain of
     * 1001 results at the lowest such screen. A main-tab instance only posts CLOSE_WEBVIEW and
     * keeps its activity. Otherwise the view is blanked and stripped, then the activity finishes.
     * Example: with counter 2 and code 1000, the stored value becomes 1 and the activity result is
     * 1000, which a screen below that started this one with request 1000 turns into its own
     * finishActivity(1000).
     */
    private void finishActivity(int resultCode) {
        if (resultCode == 1001 && this.webViewActivityCount < 1) {
            return;
        }
        if (this.isMainTabWebView) {
            EventBus.getDefault().post(new BundleEvent(BundleEvent.CLOSE_WEBVIEW));
            return;
        }
        if (this.webView != null) {
            this.webView.loadUrl("about:blank");
            onWebViewRelease(this.webView);
            this.webView.stopLoading();
            this.webView.clearCache(true);
            this.webView.clearMatches();
            this.webView.clearFormData();
            this.webView.clearHistory();
            // With both clients detached, callbacks that arrive after teardown no longer reach
            // this fragment's fields.
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
        }
        if (getActivity() != null) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getContext());
            // The lowered count is stored before finishing, so the next instance that is created
            // reads it.
            if (this.webViewActivityCount >= 1) {
                this.webViewActivityCount--;
                preferenceHelper.putInt("WebViewActivityCount", this.webViewActivityCount);
                getActivity().setResult(resultCode);
            } else {
                getActivity().setResult(Activity.RESULT_OK);
            }
            getActivity().finish();
        }
    }

    /**
     * Hands a picked file to the waiting upload callback as a URI from FileUriUtils. A path that
     * is not an existing regular file is answered with null through cancelFileChooser, and when no
     * callback is waiting nothing happens.
     */
    private void handleChosenFile(String path) {
        // A path containing this segment is rebased onto the external storage root, keeping
        // everything from the segment onward: for /x/y/S/c.jpg, where S is the segment, the result
        // is the external root followed by /S/c.jpg.
        if (path.contains("/easy4ip")) {
            try {
                path = Environment.getExternalStorageDirectory() + path.substring(path.indexOf("/easy4ip"));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        File fileByPath = new File(path);

        if (fileByPath.isFile()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessages != null) {
                    Uri fileUri = com.mm.android.mobilecommon.file.utils.FileUriUtils.getUri(getContext(), fileByPath);

                    // The one-element array is the single-file answer the array callback takes;
                    // nulling the field afterwards keeps a later result from answering a second
                    // time.
                    uploadMessages.onReceiveValue(new Uri[]{fileUri});
                    uploadMessages = null;
                } else {
                    return;
                }
            } else if (uploadMessage != null) {
                Uri fileUri2 = com.mm.android.mobilecommon.file.utils.FileUriUtils.getUri(getContext(), fileByPath);

                uploadMessage.onReceiveValue(fileUri2);
                uploadMessage = null;
            } else {
                return;
            }
        } else {
            cancelFileChooser();
        }

    }

    /**
     * Same delivery as handleChosenFile, but starting from a URI that TUriParse resolves to a
     * file; when it resolves to no file, the method returns without touching the callback.
     */
    private void handleChosenUri(Uri chosenUri) {
        File file = TUriParse.getFileFromUri(chosenUri, getActivity());
        if (file != null) {
            if (!file.isFile()) {
                cancelFileChooser();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessages != null) {
                    Uri fileUri1 = com.mm.android.mobilecommon.file.utils.FileUriUtils.getUri(getContext(), file);
                    uploadMessages.onReceiveValue(new Uri[]{fileUri1});
                    uploadMessages = null;
                } else {
                    return;
                }
            } else if (uploadMessage != null) {
                Uri fileUri2 = com.mm.android.mobilecommon.file.utils.FileUriUtils.getUri(getContext(), file);
                uploadMessage.onReceiveValue(fileUri2);
                uploadMessage = null;
            } else {
                return;
            }
        }
    }

    /**
     * Reads the picked contact's id, collects that contact's phone numbers as digits only, and
     * passes JSON shaped like {"result":[{"phone":"..."}]} to the page. An empty contact query or
     * a null phone cursor returns before anything is sent. A failed id lookup goes on to run the
     * phone query with an empty id.
     */
    private void handleContactResult(Intent intent) {
        if (getActivity() == null) {
            return;
        }
        ContentResolver contentResolver = getActivity().getContentResolver();
        Uri data = intent.getData();
        String contactId;
        Cursor contactCursor = null;
        try {
            // managedQuery ties the cursor to the activity, so the finally block closes it only
            // below API 14 and leaves it to the activity on later versions.
            contactCursor = getActivity().managedQuery(data, null, null, null, null);
            if (contactCursor == null || contactCursor.getCount() == 0) {
                return;
            }
            contactCursor.moveToFirst();
            contactId = contactCursor.getString(contactCursor.getColumnIndex("_id"));
        } catch (Exception e2) {
            e2.printStackTrace();
            contactId = "";
        } finally {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && contactCursor != null) {
                contactCursor.close();
            }
        }
        ArrayList<String> phones = new ArrayList<>();
        Cursor phoneCursor = null;
        try {
            phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    "contact_id = ?", new String[]{contactId}, null);
            if (phoneCursor == null) {
                return;
            }
            // Each number keeps only its ASCII digits: "(12) 3456-7890-12" becomes "123456789012",
            // twelve digits, which the trim below turns into "23456789012".
            while (phoneCursor.moveToNext()) {
                String number = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < number.length(); i++) {
                    if (number.charAt(i) >= '0' && number.charAt(i) <= '9') {
                        builder.append(number.charAt(i));
                    }
                }
                // keep only the last 11 digits
                if (builder.length() > 11) {
                    builder = new StringBuilder(builder.substring(builder.length() - 11, builder.length()));
                }
                phones.add(builder.toString());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (String phone : phones) {
                JSONObject phoneObject = new JSONObject();
                phoneObject.put("phone", phone);
                array.put(phoneObject);
            }
            object.put("result", array);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        this.notifier.notifyPhoneResult(object.toString());
    }

    // Four taps within a second of each other open the log dialog.
    private void handleDebugTap() {
        // A first tap after a pause of a second or more resets the count to 0, so five taps are
        // needed in all: the second through the fifth, each under 1000 ms after the one before,
        // raise the count to 4.
        long currentTimeMillis = System.currentTimeMillis();
        long interval = currentTimeMillis - this.lastTapTime;
        this.lastTapTime = currentTimeMillis;
        if (interval < 1000L) {
            this.tapCount++;
        } else {
            this.tapCount = 0;
        }
        if (this.tapCount >= 4) {
            this.tapCount = 0;
            // The dialog is built on first use and reused for later openings.
            if (this.logcatDialog == null) {
                this.logcatDialog = new com.mm.android.mobilecommon.logcat.LogcatDialog(getActivity(), R.style.mobile_common_Dialog_No_Title);
            }
            this.logcatDialog.show();
        }
    }

    private void handleLongClick() {
        WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
        if (hitTestResult != null) {
            switch (hitTestResult.getType()) {
                case 5:
                case 8:
                    hitTestResult.getExtra();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Builds the view, wires the title clicks and both clients, and then calls onWebViewReady and
     * readArguments; it runs inside onCreateView after the container, title view and progress bar
     * have been found.
     */
    private void initWebView() {
        // The WebView is created in code and added to the layout's FrameLayout at full size.
        this.webView = new BridgeWebView(getActivity(), null);
        this.webViewContainer.addView(this.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.titleView.setTitleListener(new WebTitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Title positions: 0 goes back in page history or closes, 1 is the more action, 2
                // closes down the chain, and 4 counts debug taps when the "IsIpVisable" preference
                // is true.
                if (position == 0) {
                    if (BaseWebFragment.this.canGoBack()) {
                        BaseWebFragment.this.webView.goBack();
                    } else {
                        BaseWebFragment.this.closeWebView();
                    }
                } else if (position == 1) {
                    if (BaseWebFragment.this.customMoreAction) {
                        if (BaseWebFragment.this.notifier != null) {
                            BaseWebFragment.this.notifier.notifyShowMore();
                        }
                    } else {
                        BaseWebFragment.this.showBottomMenu();
                    }
                } else if (position == 2) {
                    // With no screen below, close plainly; otherwise code 1000 lets a lower screen
                    // that started this one with request 1000 finish as well.
                    if (BaseWebFragment.this.webViewActivityCount == 0) {
                        BaseWebFragment.this.closeWebView();
                    } else {
                        BaseWebFragment.this.finishActivity(1000);
                    }
                } else if (position == 4) {
                    if (PreferenceHelper.getInstance(BaseWebFragment.this.getActivity()).getBoolean("IsIpVisable")) {
                        BaseWebFragment.this.handleDebugTap();
                    }
                }
            }
        });
        // The stored counter decides whether the second right title item is shown from the start:
        // one or more lower screens make it appear before any page history exists.
        this.webViewActivityCount = PreferenceHelper.getInstance(getContext()).getInt("WebViewActivityCount", 0);
        this.titleView.setTitleRight2LlVisiable(this.webViewActivityCount >= 1);
        this.progressBar.setMax(100);
        this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
        WebSettings settings = this.webView.getSettings();
        // The default agent is kept and the app name is added after a space; onViewCreated passes
        // the same string to the cache interceptor.
        settings.setUserAgentString(settings.getUserAgentString() + " " + getString(R.string.application_name));
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setCacheMode(2);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Geolocation data goes into a private app directory named geolocation.
        settings.setGeolocationDatabasePath(this.webView.getContext().getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The sync manager instance has to exist before sync is called on it.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();

        this.webView.setWebViewClient(new BridgeWebViewClient(this.webView) {
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                // Clearing here, after the new entry has been recorded, drops the entries before
                // it, so back navigation starts from this page.
                if (BaseWebFragment.this.clearHistoryPending && webView != null) {
                    webView.clearHistory();
                    BaseWebFragment.this.clearHistoryPending = false;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The title is refreshed after each load; setTitle ignores empty titles, so a page
                // without one keeps the previous text.
                BaseWebFragment.this.setTitle(webView.getTitle());
                if (BaseWebFragment.this.showTitleRight2) {
                    BaseWebFragment.this.titleView.setTitleRight2LlVisiable(BaseWebFragment.this.webViewActivityCount >= 1 || BaseWebFragment.this.canGoBack());
                }
                if (BaseWebFragment.this.hideBackOnHome) {
                    BaseWebFragment.this.titleView.setTitleLeftVisiable(BaseWebFragment.this.canGoBack());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page starts with the first right item hidden and the native more menu
                // in place, so anything a page switched on is reset when navigation leaves it.
                BaseWebFragment.this.customMoreAction = false;
                BaseWebFragment.this.setTitleRight1Visible(false);
                BaseWebFragment.this.currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                LogUtils.debug("29217", "onReceivedSslError(BaseWebFragment.java:593)------->>Url=" + error.getUrl() + "    error=" + error.getPrimaryError());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug("pay", url);
                // URLs with this scheme are never loaded in the WebView: returning true consumes
                // them whether an app was launched or the toast was shown.
                if (url.startsWith("momo://")) {
                    if (BaseWebFragment.isMomoInstalled(BaseWebFragment.this.getContext())) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        BaseWebFragment.this.startActivity(intent);
                    } else {
                        BaseWebFragment.this.showToastRes(R.string.momopay_not_install);
                    }
                    return true;
                }
                LogUtils.debug("pay", "load:" + url);
                // All other URLs go to the bridge client's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                BaseWebFragment.this.progressBar.setProgress(newProgress);
                // Resetting to 0 at 100 empties the bar once a load completes instead of leaving
                // it full.
                if (newProgress == 100) {
                    BaseWebFragment.this.progressBar.setProgress(0);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                BaseWebFragment.this.setTitle(title);
                // currentUrl is read back from the view each time a title arrives.
                BaseWebFragment.this.currentUrl = BaseWebFragment.this.webView.getUrl();
                if (BaseWebFragment.this.showTitleRight2) {
                    BaseWebFragment.this.titleView.setTitleRight2LlVisiable(BaseWebFragment.this.webViewActivityCount >= 1 || BaseWebFragment.this.canGoBack());
                }
                if (BaseWebFragment.this.hideBackOnHome) {
                    BaseWebFragment.this.titleView.setTitleLeftVisiable(BaseWebFragment.this.canGoBack());
                }
            }

            @Override
            @SuppressLint({"NewApi"})
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                BaseWebFragment.this.uploadMessages = valueCallback;
                if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length <= 0 || !fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                    BaseWebFragment.this.cancelFileChooser();
                } else {
                    BaseWebFragment.this.onSelectPicture();
                }
                return true;
            }
        });
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                BaseWebFragment.this.handleLongClick();
                // Returning false leaves the long press unconsumed, so the WebView's own
                // long-press handling still runs.
                return false;
            }
        });
        // Subclass hook; onViewCreated calls it again once the notifier exists.
        onWebViewReady(this.webView);
        readArguments();
    }

    /**
     * Answers a waiting upload with null, which the WebView treats as no file chosen. Only the
     * callback that matches the running API level is checked.
     */
    private void cancelFileChooser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (this.uploadMessages != null) {
                this.uploadMessages.onReceiveValue(null);
                this.uploadMessages = null;
            }
        } else if (this.uploadMessage != null) {
            this.uploadMessage.onReceiveValue(null);
            this.uploadMessage = null;
        }
    }

    /**
     * Nothing is read unless "url" is present, and currentUrl then stays null. Both device blocks
     * store DEVICE_SNCODE, and whichever of CHANNEL_INDEX or ap_id is present is stored beside it.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("url")) {
            if (arguments.containsKey("DEVICE_SNCODE") && arguments.containsKey("CHANNEL_INDEX")) {
                this.deviceSnCode = arguments.getString("DEVICE_SNCODE");
                this.channelIndex = arguments.getString("CHANNEL_INDEX");
            }
            if (arguments.containsKey("DEVICE_SNCODE") && arguments.containsKey("ap_id")) {
                this.deviceSnCode = arguments.getString("DEVICE_SNCODE");
                this.apId = arguments.getString("ap_id");
            }
            this.currentUrl = StringUtils2.formatUrl(arguments.getString("url"));
            // originalUrl keeps the starting address, while currentUrl is overwritten by
            // navigation callbacks.
            this.originalUrl = this.currentUrl;
            if (arguments.containsKey("IS_SUPORT_SHARE")) {
                setTitleRight1Visible(arguments.getBoolean("IS_SUPORT_SHARE"));
            }
            if (arguments.containsKey("IS_ICON_DEFAULT")) {
                setShowTitleRight2(arguments.getBoolean("IS_ICON_DEFAULT"));
            }
            if (arguments.containsKey("title")) {
                setTitle(arguments.getString("title", ""));
            }
            if (arguments.containsKey("PARAM")) {
                this.param = arguments.getString("PARAM", "");
            }
            if (arguments.containsKey("IS_MAIN_TAB_WEBVIEW")) {
                this.isMainTabWebView = arguments.getBoolean("IS_MAIN_TAB_WEBVIEW");
            }
            if (arguments.containsKey("IS_WEBVIEW_HOME_NOT_DISPLAY_BACK")) {
                this.hideBackOnHome = arguments.getBoolean("IS_WEBVIEW_HOME_NOT_DISPLAY_BACK");
            }
        }
    }

    private void setTitleRight1Visible(boolean isVisible) {
        this.titleRight1Visible = isVisible;
        this.titleView.setTitleRight1LlVisiable(isVisible);
    }

    /**
     * Offers camera, album and cancel. The choice leads to onPickFromCapture once camera
     * permission is granted, to onPickFromGallery, or to cancelFileChooser, and pick results come
     * back through takeSuccess, takeCancel or takeFail.
     */
    protected void onSelectPicture() {
        if (getFragmentManager() != null) {
            BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
            ArrayList arrayList = new ArrayList();
            CommonMenu4Lc commonMenu4Lc = new CommonMenu4Lc();
            commonMenu4Lc.setStringId(R.string.device_manager_from_photograph);
            commonMenu4Lc.setColorId(R.color.c40);
            commonMenu4Lc.setDrawId(R.drawable.greyline_btn);
            commonMenu4Lc.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_large));
            arrayList.add(commonMenu4Lc);
            CommonMenu4Lc commonMenu4Lc2 = new CommonMenu4Lc();
            commonMenu4Lc2.setStringId(R.string.user_account_info_select_from_album);
            commonMenu4Lc2.setColorId(R.color.c40);
            commonMenu4Lc2.setDrawId(R.drawable.greyline_btn);
            commonMenu4Lc2.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_large));
            arrayList.add(commonMenu4Lc2);
            CommonMenu4Lc commonMenu4Lc3 = new CommonMenu4Lc();
            commonMenu4Lc3.setStringId(R.string.common_cancel);
            commonMenu4Lc3.setColorId(R.color.c40);
            commonMenu4Lc3.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_large));
            commonMenu4Lc3.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0);
            commonMenu4Lc3.setDrawId(R.drawable.greyline_btn);
            arrayList.add(commonMenu4Lc3);
            bottomMenuDialog.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {
                @Override
                public void onMenuClick(CommonMenu4Lc commonMenu4Lc) {
                    if (commonMenu4Lc.getStringId() == R.string.device_manager_from_photograph) {
                        // Capture starts only from onGranted and writes to the app provider's
                        // capture URI.
                        BaseWebFragment.this.permissionHelper.requestPermissions(new String[]{"android.permission.CAMERA"}, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                BaseWebFragment.this.getTakePhoto().onPickFromCapture(ProviderLocator.getAppProvider().getCaptureUri());
                            }
                        });
                    } else if (commonMenu4Lc.getStringId() == R.string.user_account_info_select_from_album) {
                        BaseWebFragment.this.getTakePhoto().onPickFromGallery();
                    } else if (commonMenu4Lc.getStringId() == R.string.common_cancel) {
                        BaseWebFragment.this.cancelFileChooser();
                    }
                }
            });
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("BUTTON_KEY_LIST", arrayList);
            bottomMenuDialog.setArguments(bundle);
            // The list already has its own cancel item, so the dialog's built-in one is turned off
            // and cancelling goes through the listener to cancelFileChooser.
            bottomMenuDialog.setShowCancel(false);
            bottomMenuDialog.show(getFragmentManager().beginTransaction(), BottomMenuDialog.class.getSimpleName());
        }
    }

    /**
     * Null or empty titles are ignored, so the last non-empty title stays in the header.
     */
    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            this.titleView.setTitleCenter(title);
        }
    }

    /**
     * Called at the end of initWebView and again from onViewCreated, so an override should
     * tolerate two calls on the same view.
     */
    protected void onWebViewReady(BridgeWebView bridgeWebView) {
    }

    /**
     * Called from finishActivity after about:blank is loaded and before the view is stopped and
     * cleared.
     */
    protected void onWebViewRelease(BridgeWebView bridgeWebView) {
    }

    @Override
    public void takeCancel() {
        // A cancelled pick still has to answer the page, so the waiting callback receives null.
        super.takeCancel();
        cancelFileChooser();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed pick is answered the same way as a cancel.
        super.takeFail(result, msg);
        cancelFileChooser();
    }

    /**
     * Removes every cookie held by the process-wide CookieManager, not only this page's; it is
     * skipped when the fragment has no activity to pass to createInstance.
     */
    public void clearCookies() {
        if (getActivity() != null) {
            CookieSyncManager.createInstance(getActivity());
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 goes back whatever the result is, and then still falls through to the checks
        // below.
        if (requestCode == 11 && canGoBack()) {
            this.webView.goBack();
        }
        // Results 1000 and 1001 for request 1000 carry a close chain on: this screen finishes with
        // the same code, and for 1001 only while its own counter is at least one.
        if (requestCode == 1000 && resultCode == 1000) {
            finishActivity(1000);
        } else if (requestCode == 1000 && resultCode == 1001) {
            finishActivity(1001);
        } else {
            // Request 10085 passes signInParam to the page and then still runs the switch, which
            // matches none of its cases.
            if (requestCode == 10085) {
                this.notifier.handleSignIn(this.signInParam);
            }
            switch (requestCode) {
                case 29295:
                    // Capture result: on RESULT_OK the file behind captureUri is delivered,
                    // otherwise the upload is answered with null.
                    if (resultCode == Activity.RESULT_OK) {
                        handleChosenUri(this.captureUri);
                        return;
                    }
                    cancelFileChooser();
                    return;
                case 29296:
                    // The picked item's URI arrives as the result intent's data.
                    if (resultCode == Activity.RESULT_OK) {
                        handleChosenUri(data.getData());
                        return;
                    }
                    cancelFileChooser();
                    return;
                case 29297:
                    // Contact pick: only RESULT_OK sends numbers, and any other result sends
                    // nothing to the page.
                    if (resultCode == Activity.RESULT_OK) {
                        handleContactResult(data);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks page history and returns true; at the first page it closes and still
        // returns the superclass result.
        if (canGoBack()) {
            this.webView.goBack();
            return true;
        }
        closeWebView();
        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views have to be found before initWebView, which adds the WebView to this container
        // and uses the title view and its progress bar.
        View inflate = inflater.inflate(R.layout.common_fragment_webview, container, false);
        this.webViewContainer = (FrameLayout) inflate.findViewById(R.id.webView);
        this.titleView = (WebTitleView) inflate.findViewById(R.id.title_view);
        this.progressBar = this.titleView.getProgressBar();
        this.permissionHelper = new PermissionHelper(this);
        initWebView();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A chooser still pending when the fragment goes away is answered with null. Cookies are
        // cleared for the whole process before the view is destroyed, and the field is nulled so
        // canGoBack and the pause and resume handlers skip it afterwards.
        cancelFileChooser();
        if (this.webView != null) {
            clearCookies();
            this.webView.clearHistory();
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public void onMessageEvent(BaseEvent2 event) {
        super.onMessageEvent(event);
        // Only ExitEditModeEvent codes are handled. The first check stands alone, so the request
        // and scan checks still run after it. Scan data is cast to String, and its bytes in the
        // default charset are Base64-encoded before being passed to the page.
        if (event instanceof ExitEditModeEvent) {
            if (UniAlarmMessageType.friendAddResult.name().equalsIgnoreCase(event.getCode())) {
                this.notifier.notifyAddFriendSuccess();
            }
            if (UniAlarmMessageType.friendAddRequest.name().equalsIgnoreCase(event.getCode())) {
                this.notifier.notifyNewFriendAdd();
            } else if ("event_message_scan_code_result".equals(event.getCode())) {
                ExitEditModeEvent exitEditModeEvent = (ExitEditModeEvent) event;
                this.notifier.notifyScanResult(Base64.encode(((String) exitEditModeEvent.getData()).getBytes()));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume
            // has to resume them.
            this.webView.onPause();
            this.webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.resumeTimers();
        }
        // The page is told on every resume, including the first one after onViewCreated.
        this.notifier.notifyWebviewResumed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier wraps the view built in initWebView and is created before the first load
        // starts.
        this.notifier = WebViewNotifier.create(this.webView);
        onWebViewReady(this.webView);
        this.webView.loadUrl(this.currentUrl);
        // The same URL and user agent are handed to the cache interceptor.
        WebViewCacheInterceptorInst.getInstance().loadUrl(this.currentUrl, this.webView.getSettings().getUserAgentString());
    }

    public void setShowTitleRight2(boolean show) {
        // readArguments also sets this from IS_ICON_DEFAULT; false stops page callbacks from
        // changing the second right title item's visibility.
        this.showTitleRight2 = show;
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Log.e("225650", result.toString());
        TImage image = result.getImage();
        // The compressed copy is sent when one exists, otherwise the original path.
        handleChosenFile(image.isCompressed() ? image.getCompressPath() : image.getOriginalPath());
    }
}
