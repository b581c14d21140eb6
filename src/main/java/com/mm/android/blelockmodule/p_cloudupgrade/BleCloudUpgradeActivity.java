/*
 * Shows a lock's current and latest firmware versions and runs a cloud upgrade through a
 * CloudUpgradePresenter that this activity creates and calls. Once the views are bound, the
 * presenter is asked to load upgrade info, and the version area is filled in through
 * showLockUpdateInfo. Tapping the upgrade button starts the presenter's pre-upgrade check. The
 * presenter then answers through the view callbacks here: the low-power and start dialogs, status
 * changes that drive the button text and progress bar, and success or failure. Back presses and
 * the confirm result both go through confirmQuit, which reads the upgrade status shared in the
 * lock cache manager; onDestroy resets that status to 0.
 */
package com.mm.android.blelockmodule.p_cloudupgrade;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.mm.android.blelockmodule.contract.CloudUpgradePresenter;
import com.mm.android.blelockmodule.contract.CloudUpgradeView;
import com.mm.android.blelockmodule.event.BleActionEvent;
import com.mm.android.blelockmodule.impl.CloudUpgradePresenterImpl;
import com.mm.android.blelockmodule.navigation.BleDeviceUtils;
import com.mm.android.blelockmodule.utils.BatteryTipUtils;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ble.LockUpdateInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Generic over the presenter type so that subclasses can supply a different CloudUpgradePresenter;
 * calls into it still cast the presenter field to CloudUpgradePresenter.
 */
@Deprecated
public class BleCloudUpgradeActivity<T extends CloudUpgradePresenter> extends BaseManagerActivity<T> implements CloudUpgradeView, CommonTitle.OnTitleClickListener, View.OnClickListener {

    private TextView latestVersionTip;
    /**
     * Built on first use and then reused, so repeated quit events reuse one dialog instance.
     */
    private LCAlertDialog reconnectDialog;
    /**
     * Kept as a field so that showUpgradeSuccessDialog can dismiss it if it is still open when the
     * upgrade finishes.
     */
    private LCAlertDialog quitDialog;
    private TextView currentVersionText;
    private TextView latestVersionText;
    private TextView latestVersionMsg;
    private LinearLayout latestVersionLayout;
    private FrameLayout upgradeLayout;
    private ProgressBar progressBar;
    private Button upgradeButton;
    private CommonTitle titleBar;

    /**
     * Leaving is guarded only when the cache manager's upgrade status is 2; in that case the user
     * must confirm in the quit dialog, and any other value closes the screen at once.
     */
    private void confirmQuit() {
        if (ProviderLocator.getBleLockCacheManager().getUpgradeStatus() == 2) {
            showQuitUpgradeDialog();
        } else {
            finish();
        }
    }


    /**
     * The button's look follows its enabled state: enabled uses a transparent background with c31
     * text, and disabled uses a half-transparent c31 background with c43 text.
     */
    private void setUpgradeButtonEnabled(boolean enable) {
        upgradeButton.setEnabled(enable);
        if (enable) {
            upgradeButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            upgradeButton.setTextColor(getResources().getColor(R.color.c31));
        } else {
            upgradeButton.setBackgroundColor(getResources().getColor(R.color.half_transparent_c31));
            upgradeButton.setTextColor(getResources().getColor(R.color.c43));
        }
    }

    @Override
    public void onConfirmResult(int resultType) {
        // Only result type 0 leads to the quit path; any other value is ignored.
        if (resultType == 0) {
            confirmQuit();
        }
    }

    @Override
    public void onUpgradeFailed() {
        setUpgradeButtonEnabled(true);
        // The failure toast appears only while upgradeInProgress is false, and the flag is cleared
        // afterwards in either case.
        if (!upgradeInProgress) {
            showToastInfo(R.string.device_manager_upgrade_failed);
        }
        upgradeInProgress = false;
        // Puts the button back in its idle state: the upgrade label and an empty progress bar,
        // ready for another attempt.
        upgradeButton.setText(R.string.mobile_common_upgrade);
        progressBar.setProgress(0);
    }


    /**
     * The upgrade area and the latest-version block always have the opposite visibility to the
     * "latest version" tip, so exactly one of the two is shown.
     */
    public void setLatestVersionVisible(boolean bShow) {
        upgradeLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
        latestVersionLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
        latestVersionTip.setVisibility(bShow ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void loadIntentData() {
        ((CloudUpgradePresenter) presenter).dispatchIntentData(getIntent());
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_ble_cloud_upgrade);
    }

    @Override
    public void showLockUpdateInfo(LockUpdateInfo lockUpdateInfo) {
        // Raw version strings go through the presenter's formatVersion before display, for both
        // the current and the latest version.
        currentVersionText.setText(((CloudUpgradePresenter) presenter).formatVersion(lockUpdateInfo.getSWVersion()));
        if (lockUpdateInfo.isHasNewVersion()) {
            latestVersionText.setText(((CloudUpgradePresenter) presenter).formatVersion(lockUpdateInfo.getVersion()));
            latestVersionMsg.setText(lockUpdateInfo.getAttention());
            setLatestVersionVisible(true);
        } else {
            setLatestVersionVisible(false);
            // The loading indicator is hidden here only on the no-new-version path.
            hideLoading();
        }
    }

    public void showQuitUpgradeDialog() {
        quitDialog = new LCAlertDialog.Builder(this).setTitleRes(R.string.common_hint)
                .setMessageRes(R.string.ble_lock_device_manager_quit_upgrade_tip)
                .setLeftButtonRes(R.string.common_cancel, null)
                .setRightButtonRes(R.string.mobile_common_yes, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean bChecked) {
                        finish();
                    }
                }).create();
        // The fragment manager tag is the dialog's class name.
        quitDialog.show(getSupportFragmentManager(), quitDialog.getClass().getName());
    }

    @Override
    public void createPresenter() {
        // Unchecked cast to T, since the concrete presenter is always CloudUpgradePresenterImpl.
        presenter = (T) new CloudUpgradePresenterImpl<BleCloudUpgradeActivity>(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        currentVersionText = findViewById(R.id.current_version_content);
        latestVersionLayout = findViewById(R.id.latest_version_rl);
        latestVersionText = findViewById(R.id.latest_version_content);
        latestVersionMsg = findViewById(R.id.latest_version_msg);
        latestVersionTip = findViewById(R.id.latest_version_tip_tv);
        upgradeLayout = findViewById(R.id.upgrade_layout);
        progressBar = findViewById(R.id.upgrade_progressBar);
        upgradeButton = findViewById(R.id.upgrade_btn);
        upgradeButton.setOnClickListener(this);


        // The Handler is bound to the looper of the thread running initContentView, and the info
        // load runs about 100 ms later, after all the view fields above have been assigned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((CloudUpgradePresenter) presenter).loadUpgradeInfo();
            }
        }, 100);
    }

    @Override
    public void showLowPowerDialog(int type) {
        // The battery tip for the given type comes first, then the low-power upgrade hint; the
        // dialog only has a confirm button with no action.
        String tip = BatteryTipUtils.getBatteryTip(this, type) + getResources().getString(R.string.ble_lock_manager_lowpower_to_upgrade);
        BaseDialogFragment dialog = new LCAlertDialog.Builder(BleCloudUpgradeActivity.this).setTitleRes(R.string.common_hint)
                .setMessage(tip)
                .setRightButtonRes(R.string.mobile_common_confirm, null).create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    /**
     * Package-visible flag that the status callbacks reset; it decides whether onUpgradeFailed
     * shows its toast.
     */
    boolean upgradeInProgress = false;

    @SuppressLint("SetTextI18n")
    @Override
    public void onUpgradeStatusChanged(UpgradeStatusInfo info) {
        // Updates without a percent are dropped, because every branch below shows or parses it.
        if (info == null || info.getPercent() == null) {
            return;
        }
        LogUtils.log("33084", "  info.getStatus()" + info.getStatus() + " info.getPercent()" + info.getPercent());
        // Status names are matched case-insensitively against the enum names. For example,
        // "DOWNLOADING" with percent "45" shows the downloading label followed by "45%" and sets
        // the progress to 45. Statuses other than downloading or upgrading are ignored.
        if (UpgradeStatusInfo.UpgradeStatus.downloading.name().equalsIgnoreCase(info.getStatus())) {
            upgradeInProgress = false;
            upgradeButton.setText(getString(R.string.device_manager_downloading) + info.getPercent() + "%");
            // Integer.parseInt throws NumberFormatException on a non-integer percent; by then the
            // button text has already been updated.
            progressBar.setProgress(Integer.parseInt(info.getPercent()));
            setUpgradeButtonEnabled(false);
        } else if (UpgradeStatusInfo.UpgradeStatus.upgrading.name().equalsIgnoreCase(info.getStatus())) {
            upgradeInProgress = false;
            upgradeButton.setText(getString(R.string.device_manager_updating) + info.getPercent() + "%");
            setUpgradeButtonEnabled(false);
            progressBar.setProgress(Integer.parseInt(info.getPercent()));
            // Percent "100" hands over to the presenter to confirm the result. Percent "-1" first
            // sets the bar to -1, and then onUpgradeFailed puts it back to 0.
            if ("100".equalsIgnoreCase(info.getPercent())) {
                ((CloudUpgradePresenter) presenter).checkUpgradeResult();
            } else if ("-1".equalsIgnoreCase(info.getPercent())) {
                //升级失败
                onUpgradeFailed();
            }
        }
    }


    /**
     * 显示重连提示对话框，用户点击确定后关闭页面
     */
    public void showReconnectDialog() {
        // A dialog that is already attached is not shown a second time.
        if (null != reconnectDialog && reconnectDialog.isAdded()) {
            return;
        }
        if (null == reconnectDialog) {
            reconnectDialog = new LCAlertDialog.Builder(this).setTitleRes(R.string.common_hint)
                    .setMessageRes(R.string.ble_lock_reconnection_hint)
                    .setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean bChecked) {
                            finish();
                        }
                    }).create();
        }
        reconnectDialog.show(getSupportFragmentManager(), reconnectDialog.getClass().getName());
    }


    public void showUpgradeSuccessDialog() {
        if (null != quitDialog) {
            quitDialog.dismiss();
        }
        // Asks the BLE provider to refresh the device's state before the user sees the success
        // message.
        ProviderLocator.getBleProvider().refreshDeviceState(false, ((CloudUpgradePresenter) presenter).getDeviceId());
        BaseDialogFragment dialog = new LCAlertDialog.Builder(this).setTitleRes(R.string.common_hint)
                .setMessageRes(R.string.ble_lock_device_update_success_tip)
                .setRightButtonRes(R.string.common_button_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean b) {
                        // Confirming resets all devices and goes back to the main activity; this
                        // dialog has no cancel button.
                        BleDeviceUtils.resetAllDevices(BleCloudUpgradeActivity.this);
                        BleDeviceUtils.openMainActivity(BleCloudUpgradeActivity.this);
                    }
                }).create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }


    @Override
    public void onBackPressed() {
        confirmQuit();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upgrade_btn) {
            ((CloudUpgradePresenter) presenter).checkBeforeUpgrade();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Resetting the shared status to 0 here means that a later confirmQuit will not see this
        // session's status and ask for confirmation.
        ProviderLocator.getBleLockCacheManager().setUpgradeStatus(0);

        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent2 baseEvent) {
        super.onMessageEvent(baseEvent);
        // Events that arrive when the activity is no longer active are dropped after the base
        // class has handled them.
        if (!isActivityActive()) {
            return;
        }
        if (baseEvent instanceof BleActionEvent) {
            String action = baseEvent.getCode();
            // A quitCloudUpgrade action shows the reconnect prompt; confirming it closes the
            // screen.
            if (BleActionEvent.quitCloudUpgrade.equals(action)) {
                showReconnectDialog();
            }
        }
    }


    @Override
    public void showStartUpgradeDialog() {
        BaseDialogFragment dialog =
                new LCAlertDialog.Builder(this).setTitleRes(R.string.common_hint)
                        .setMessageRes(R.string.ble_lock_device_manager_upgrade_tip)
                        .setLeftButtonRes(R.string.common_cancel, null)
                        .setRightButtonRes(R.string.device_manager_start_upgrade, new LCAlertDialog.AlertButtonListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean bChecked) {
                                // The upgrade starts only after the required permissions are
                                // granted; the cancel button has no listener and just closes the
                                // dialog.
                                BleCloudUpgradeActivity.this.checkPermissions(PermissionManager.getRequiredPermissions(), new PermissionCallback() {
                                    @Override
                                    public void onPermissionGranted() {
                                        ((CloudUpgradePresenter) BleCloudUpgradeActivity.this.presenter).startUpgrade();
                                    }
                                });
                            }
                        })
                        .create();
        dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    protected View createTitleBar() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        // Back icon, no right icon, and the program-version title; title clicks come back to this
        // activity.
        titleBar.initView(R.drawable.common_image_nav_back, 0, R.string.device_manager_program_version);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onUpgradeSuccess() {
        // On success, the device is marked as upgraded with the BLE provider, its cached upgrade
        // state is set to 0, and then the success dialog is shown.
        ProviderLocator.getBleProvider().markDeviceUpgraded(((CloudUpgradePresenter) presenter).getDeviceId());
        ProviderLocator.getBleLockCacheManager().setDeviceUpgradeState(((CloudUpgradePresenter) presenter).getDeviceId(), 0);

        showUpgradeSuccessDialog();
    }
}
