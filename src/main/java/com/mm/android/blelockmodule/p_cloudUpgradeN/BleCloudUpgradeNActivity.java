/*
 * Drives a cloud firmware upgrade for a Bluetooth lock by showing the current and latest version,
 * confirming with the user, and rendering progress that the presenter reports back. initData hands
 * the launch intent to the presenter, and initContentView binds the views and, 100 ms later, asks
 * the presenter for version info, which returns in showVersionInfo. The upgrade button goes to the
 * presenter's checkUpgrade, and a confirmed start dialog calls startUpgrade once permissions are
 * granted. Progress comes back through updateUpgradeStatus, a reset through resetUpgradeUi and
 * completion through onUpgradeDone. The dialog field is shared by the reconnect and quit dialogs,
 * and onDestroy dismisses it and sets the lock provider's system mode back to 0.
 */
package com.mm.android.blelockmodule.p_cloudUpgradeN;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.base.BaseManagerActivity;
import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.blelockmodule.utils.BatteryTipUtils;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class BleCloudUpgradeNActivity<T extends CloudUpgradePresenter> extends BaseManagerActivity<T> implements CloudUpgradeView, CommonTitle.OnTitleClickListener, View.OnClickListener {

    CommonTitle titleBar;

    TextView currentVersionText;
    LinearLayout latestVersionLayout;
    TextView latestVersionText;
    TextView latestMsgText;
    TextView latestTipText;
    Button upgradeButton;
    ProgressBar progressBar;
    FrameLayout upgradeLayout;

    LCAlertDialog dialog;
    /**
     * resetUpgradeUi shows the failure toast only while this is false; the shown code sets it to
     * false on each progress update and after each reset.
     */
    boolean isUpgrading = false;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        presenter.dispatchIntentData(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ble_cloud_upgrade);
    }

    @Override
    public void showVersionInfo(LockUpdateInfo lockUpdateInfo) {
        // Both version strings pass through the presenter's formatVersion, so the current and
        // latest versions read in the same form.
        currentVersionText.setText(presenter.formatVersion(lockUpdateInfo.getSWVersion()));
        if (lockUpdateInfo.isHasNewVersion()) {
            latestVersionText.setText(presenter.formatVersion(lockUpdateInfo.getVersion()));
            latestMsgText.setText(lockUpdateInfo.getAttention());
            setLatestVersionVisible(true);
        } else {
            setLatestVersionVisible(false);
            // With no newer version, the upgrade area and latest-version block are hidden, the tip
            // text is shown, and onNoNewVersion runs.
            onNoNewVersion();
        }
    }

    /**
     * Besides setEnabled, the colour swap is what makes the disabled state visible: a
     * half-transparent background with c43 text versus a transparent background with c31 text.
     */
    void setUpgradeButtonEnabled(boolean enabled) {
        upgradeButton.setEnabled(enabled);
        if (enabled) {
            upgradeButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            upgradeButton.setTextColor(getResources().getColor(R.color.c31));
        } else {
            upgradeButton.setBackgroundColor(getResources().getColor(R.color.half_transparent_c31));
            upgradeButton.setTextColor(getResources().getColor(R.color.c43));
        }
    }

    @Override
    public void resetUpgradeUi() {
        // The button is re-enabled, its label restored and the progress bar set to 0, so a new
        // attempt starts from a clean state.
        setUpgradeButtonEnabled(true);
        if (!isUpgrading) {
            showToast(R.string.device_manager_upgrade_failed);
        }
        isUpgrading = false;
        upgradeButton.setText(R.string.mobile_common_upgrade);
        progressBar.setProgress(0);
    }

    public void setLatestVersionVisible(boolean isVisible) {
        // The tip is always the inverse of the other two views, so the screen shows either the
        // latest-version block with the upgrade area, or the tip, never both.
        upgradeLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        latestVersionLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        latestTipText.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showStartUpgradeDialog() {
        BaseDialogFragment dialog = new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.common_hint)
                .setMessageRes(R.string.ble_lock_device_manager_upgrade_tip)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.device_manager_start_upgrade, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int buttonId, boolean checked) {
                        // Permissions are requested only after the user confirms; startUpgrade
                        // runs solely in the granted callback, so a refusal leaves the upgrade not
                        // started.
                        checkPermissions(PermissionManager.getRequiredPermissions(), new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                presenter.startUpgrade();
                            }
                        });
                    }
                })
                .create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    void showReconnectDialog() {
        // Any earlier dialog held in the field is dismissed before the field is replaced, so only
        // one dialog is tracked at a time.
        if(dialog != null) dialog.dismiss();
        dialog = new LCAlertDialog.Builder(this).setTitleRes(R.string.common_hint).setMessageRes(R.string.ble_lock_reconnection_hint)
                .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int buttonId, boolean checked) {
                        finish();
                    }
                })
                .create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    void showUpgradeSuccessDialog() {
        if(dialog != null) dialog.dismiss();
        // The device state is updated to false before the success dialog appears.
        ProviderLocator.getDeviceProvider().updateDeviceState(false, presenter.getDeviceId());
        // This dialog is a local variable, not the field, so the dismissal in onDestroy does not
        // reach it.
        BaseDialogFragment dialog = new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.common_hint)
                .setMessageRes(R.string.ble_lock_device_update_success_tip)
                .setRightButtonRes(R.string.common_button_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int buttonId, boolean checked) {
                        // Confirming resets all devices and then opens the main activity.
                        BleDeviceUtils.resetAllDevices(BleCloudUpgradeNActivity.this);
                        BleDeviceUtils.openMainActivity(BleCloudUpgradeNActivity.this);
                    }
                })
                .create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    void showQuitDialog() {
        dialog = new LCAlertDialog.Builder(this).setTitleRes(R.string.common_hint).setMessageRes(R.string.ble_lock_device_manager_quit_upgrade_tip)
                .setLeftButtonRes(R.string.common_cancel, null).setRightButtonRes(R.string.mobile_common_yes, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int buttonId, boolean checked) {
                        finish();
                    }
                })
                .create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    /**
     * Shared by the hardware back key and the title's back button, so both follow the same rule.
     */
    void handleBack() {
        // leaving while the system mode is 2 needs a confirmation first
        if (ProviderLocator.getLockProvider().getSystemMode() == 2) {
            showQuitDialog();
        } else {
            finish();
        }
    }

    @Override
    public void initPresenter() {
        // Unchecked cast of the concrete presenter to the activity's type parameter.
        presenter = (T) new CloudUpgradePresenterImpl<>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        currentVersionText = (TextView) findViewById(R.id.current_version_content);
        latestVersionLayout = (LinearLayout) findViewById(R.id.latest_version_rl);
        latestVersionText = (TextView) findViewById(R.id.latest_version_content);
        latestMsgText = (TextView) findViewById(R.id.latest_version_msg);
        latestTipText = (TextView) findViewById(R.id.latest_version_tip_tv);
        upgradeLayout = (FrameLayout) findViewById(R.id.upgrade_layout);
        progressBar = (ProgressBar) findViewById(R.id.upgrade_progressBar);
        upgradeButton = (Button) findViewById(R.id.upgrade_btn);
        upgradeButton.setOnClickListener(this);
        // loadVersionInfo is posted 100 ms later, so it runs after the views above are bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadVersionInfo();
            }
        }, 100);
    }

    @Override
    public void showLowPowerDialog(int percent) {
        // The message is the battery tip for the given percent followed by the text asking for
        // more charge before upgrading.
        String tip = BatteryTipUtils.getBatteryTip(this, percent) + getResources().getString(R.string.ble_lock_manager_lowpower_to_upgrade);
        BaseDialogFragment dialog = new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.common_hint).setMessage(tip)
                .setRightButtonRes(R.string.mobile_common_confirm, null)
                .create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upgrade_btn) {
            presenter.checkUpgrade();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void updateUpgradeStatus(BleUpgradeStatusInfo bleUpgradeStatusInfo) {
        // A missing report or status is ignored, and idle falls through to do nothing, so only
        // downloading and upgrading change the UI.
        if (bleUpgradeStatusInfo == null || bleUpgradeStatusInfo.getStatus() == null) return;
        switch (bleUpgradeStatusInfo.getStatus()) {
            case downloading:
                isUpgrading = false;
                // The label is the stage text followed by the percentage, e.g. a progress of 45
                // appends "45%", and the bar is set to the same value.
                upgradeButton.setText(getString(R.string.device_manager_downloading) + bleUpgradeStatusInfo.getProgress() + "%");
                progressBar.setProgress(bleUpgradeStatusInfo.getProgress());
                // The button stays disabled while a transfer is in progress, so checkUpgrade
                // cannot be triggered again mid-upgrade.
                setUpgradeButtonEnabled(false);
                break;
            case upgrading:
                isUpgrading = false;
                upgradeButton.setText(getString(R.string.device_manager_updating) + bleUpgradeStatusInfo.getProgress() + "%");
                progressBar.setProgress(bleUpgradeStatusInfo.getProgress());
                setUpgradeButtonEnabled(false);
                break;
            case idle:
            default:
                break;
        }
    }

    @Override
    public void onUpgradeDone() {
        // On completion, the device info is refreshed and the device mode is set to 0 before the
        // success dialog is shown.
        ProviderLocator.getDeviceProvider().refreshDeviceInfo(presenter.getDeviceId());
        ProviderLocator.getLockProvider().setDeviceMode(presenter.getDeviceId(), 0);
        showUpgradeSuccessDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the activity's whole lifetime, so the display does not sleep
        // during a long transfer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Setting the system mode back to 0 means a later handleBack no longer asks for quit
        // confirmation.
        ProviderLocator.getLockProvider().setSystemMode(0);
        if(dialog != null) dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(final BaseEvent2 event) {
        super.onMessageEvent(event);
        // Events are skipped while the activity is not active, so no dialog is shown onto an
        // inactive screen.
        if (!isActive()) {
            return;
        }
        if (event instanceof BleActionEvent) {
            String evtName = event.getEventName();
            // Only the quitCloudUpgrade event is handled; it leads to the reconnect dialog, whose
            // confirm button finishes the activity.
            if (BleActionEvent.quitCloudUpgrade.equals(evtName)) {
                showReconnectDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected View createTitleBar() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.common_image_nav_back, 0, R.string.device_manager_program_version);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onCommonTitleClick(int index) {
        if (index == CommonTitle.ID_LEFT) {
            handleBack();
        }
    }
}
