/*
 * Handles the About page for an AppVersionCallback view. Title position 0 closes the page,
 * loadVersionName reports the installed version name, and loadLatestVersion asks the account
 * provider for the newest app version, caches it in latestVersion and hands it to the view, or
 * null on failure. A click on the version row reuses that cache with UpgradeChecker to show an
 * upgrade or a "latest version" toast. Other rows open the app store, the feedback page or the
 * open-source licenses page. Version-row clicks have no effect until loadLatestVersion has
 * succeeded once.
 */
package com.mm.android.mine.settings.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mm.android.mine.R;
import com.mm.android.mine.settings.contract.AppVersionCallback;
import com.mm.android.mine.settings.feedback.MyFeedbackWebViewActivity;
import com.mm.android.mine.util.UpgradeChecker;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class AboutPresenter implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    private AppVersionCallback view;
    private Context context;
    private AppVersionInfo latestVersion;

    public AboutPresenter(Context context, AppVersionCallback view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == 0) {
            view.closePage();
        }
    }

    /**
     * Passes the installed versionName to view.showVersionName. If the package lookup fails, the
     * view gets nothing.
     */
    public void loadVersionName() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            view.showVersionName(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens CommonWebViewActivity with isTitleFollowHTML true so the page supplies its own title.
     * openWebPageWithTitle below sets it false and passes WEBTITLE instead. Both start the
     * activity from the context argument, not the field.
     */
    public void openWebPage(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("isTitleFollowHTML", true);
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    public void openWebPageWithTitle(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("isTitleFollowHTML", false);
        intent.putExtra("WEBTITLE", title);
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    public void loadLatestVersion() {
        ProviderLocator.getAccountProvider().checkAppVersion(new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                if (msg.what == 1) { // 获取升级信息成功
                    // Only a successful reply (what == 1) replaces the cache; a later failed check
                    // leaves any earlier value in latestVersion while the view receives null.
                    latestVersion = (AppVersionInfo) msg.obj;
                    view.onNewVersion(latestVersion);
                } else {
                    view.onNewVersion(null);
                }
            }
        });
    }

    private void rateApp() {
        AppExitUtils.openAppStore(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.app_version_rl) {
            // Null means no successful version check yet, so the click is ignored without any
            // feedback.
            if (latestVersion != null) {
                UpgradeChecker checker = new UpgradeChecker(context, latestVersion);
                // When UpgradeChecker says an upgrade should be offered, the view shows the cached
                // version; otherwise a toast tells the user the app is already current.
                if (checker.shouldPromptUpgrade(false)) {
                    view.onVersionLoaded(latestVersion);
                } else {
                    Toast.makeText(context, R.string.device_manager_latest_version_tip, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.me_rate_imou) {
            rateApp();
        } else if (id == R.id.me_settings_feedback) {
            // The feedback page gets an empty title, and isTitleFollowHTML is set afterwards so
            // the web page's own title is shown.
            Intent feedback = MyFeedbackWebViewActivity.createIntent(context, "",
                    ProviderLocator.getUrlProvider().getFeedbackUrl(0));
            feedback.putExtra("isTitleFollowHTML", true);
            context.startActivity(feedback);
        } else if (id == R.id.me_open_source_licenses) {
            openWebPageWithTitle(context, ProviderLocator.getUrlProvider().getOpenSourceLicensesUrl(),
                    context.getResources().getString(R.string.me_open_source_licenses));
        }
    }
}
