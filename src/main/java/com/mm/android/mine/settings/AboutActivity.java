/*
 * Builds the About screen and hands every click to AboutPresenter, which answers through the
 * AppVersionCallback methods here. showVersionName fills the version text, onNewVersion toggles
 * the new-version mark, onVersionLoaded opens the upgrade dialog and closePage ends the activity.
 * The version name and the latest-version check are both requested once per onCreate.
 */
package com.mm.android.mine.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mine.R;
import com.mm.android.mine.settings.contract.AppVersionCallback;
import com.mm.android.mine.settings.presenter.AboutPresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * About: app version with the check for a newer one, rate the app, feedback, open-source licenses. The rows
 * are handled by AboutPresenter; a forced upgrade leaves no way but the store.
 */
public class AboutActivity extends BaseFragmentActivity implements AppVersionCallback {
    private AboutPresenter presenter;
    private TextView versionView;
    private View newVersionMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_about_layout);
        // Made before any listener is set, since the title and all four rows use it as their click
        // listener.
        presenter = new AboutPresenter(this, this);
        CommonTitle title = (CommonTitle) findViewById(R.id.me_about_title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.me_row_about);
        title.setOnTitleClickListener(presenter);
        versionView = (TextView) findViewById(R.id.app_version_text);
        newVersionMark = findViewById(R.id.app_version_new);
        findViewById(R.id.app_version_rl).setOnClickListener(presenter);
        findViewById(R.id.me_rate_imou).setOnClickListener(presenter);
        findViewById(R.id.me_settings_feedback).setOnClickListener(presenter);
        findViewById(R.id.me_open_source_licenses).setOnClickListener(presenter);
        presenter.loadVersionName();
        // Starts the check at once, so the mark can appear without a tap; it runs again on each
        // re-creation.
        onCheckStart();
    }

    @Override
    public void onCheckStart() {
        presenter.loadLatestVersion();
    }

    /** The installed version's name. */
    @Override
    public void showVersionName(String versionName) {
        versionView.setText(versionName);
    }

    /** The latest version the cloud knows, or null; a mark tells the user there is one to get. */
    @Override
    public void onNewVersion(AppVersionInfo info) {
        // Example: status "commonupgrade" or "FORCEUPGRADE" shows the mark, since the match
        // ignores case; any other status, a null status or a null info hides it.
        boolean newer = info != null && (AppVersionInfo.UpgradeStatus.forceUpgrade.name().equalsIgnoreCase(info.getUpgradeStatus())
                || AppVersionInfo.UpgradeStatus.commonUpgrade.name().equalsIgnoreCase(info.getUpgradeStatus()));
        newVersionMark.setVisibility(newer ? View.VISIBLE : View.GONE);
    }

    /** The user asked for the newer version: to the store; a forced one cannot be put off. */
    @Override
    public void onVersionLoaded(final AppVersionInfo info) {
        // info is used without a null check, so the presenter must pass a real one here.
        final boolean force = AppVersionInfo.UpgradeStatus.forceUpgrade.name().equalsIgnoreCase(info.getUpgradeStatus());
        // A forced upgrade makes the dialog not cancelable and, below, gets no Later button, so
        // the upgrade button is the only way out.
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this)
                .setTitle(R.string.mobile_common_app_upgrade)
                .setMessage(info.getUpdateInfo())
                .setCancelable(!force)
                .setPositiveButton(R.string.mobile_common_upgrade, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                        AppExitUtils.goToMarket(AboutActivity.this);
                        // When forced, the activity finishes and the process exits after the store
                        // opens, so the old version cannot stay in use.
                        if (force) {
                            finish();
                            System.exit(0);
                        }
                    }
                });
        if (!force) {
            // Later gets no listener of its own.
            builder.setNegativeButton(R.string.mobile_common_later, null);
        }
        BaseDialogFragment dialog = builder.create();
        // The dialog is tagged with its class name.
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void closePage() {
        finish();
    }
}
