/*
 * Shows a device's current firmware version and, when the presenter reports a newer one, that
 * version, its description and an upgrade button with a progress bar. The presenter loads the info
 * shortly after the views are bound, then calls back into showUpgradeInfo, updateUpgradeStatus and
 * the dialog methods. A button tap asks the presenter to requestUpgrade, and the confirm dialog's
 * start button calls startUpgrade. Progress arrives from polled status reports and from alarm push
 * events, and both paths end in onUpgradeSuccess, which stops polling, or in resetUpgradeUi, which
 * re-enables the button.
 */
package com.mm.android.devicemodule.devicemanager.p_cloudupgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.CloudUpgradePresenter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.DeviceOperateView;
import com.mm.android.devicemodule.devicemanager.constract.UpgradeView;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.AlarmMessageEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.entity.message.UniAlarmMessageType;

/**
 * Firmware version screen: shows the current and latest version and drives the cloud upgrade
 * through the presenter, which is always used as a DeviceOperateView. Progress comes
 * from status polling and from alarm push events, so both paths can reach onUpgradeSuccess or
 * resetUpgradeUi.
 */
public class CloudUpgradeActivity<T extends DeviceOperateView>extends BaseManagerFragmentActivity<T>
  implements View.OnClickListener, CommonTitle.OnTitleClickListener, UpgradeView
{
  private CommonTitle titleBar;
  private TextView currentVersionText;
  private LinearLayout latestVersionLayout;
  private TextView latestVersionText;
  private TextView latestVersionMsgText;
  private FrameLayout upgradeLayout;
  private Button upgradeButton;
  private ProgressBar progressBar;
  private TextView latestVersionTipText;
  // set when the failure has already been reported, so no failure toast is shown again
  boolean upgradeFailed = false;
  /**
   * When true, the next showUpgradeInfo that finds an available upgrade calls requestUpgrade by
   * itself, if canUpgrade allows it. It is set through setStartUpgradeWhenReady and cleared only
   * by onUpgradeSuccess.
   */
  boolean startUpgradeWhenReady = false;

  /**
   * Returns the screen to its idle state after a failure. The button is re-enabled and relabelled
   * and the bar goes back to 0. The failure toast appears only if setUpgradeFailed(true) hasn't
   * already reported the failure, and the flag is cleared afterwards so the next failure shows the
   * toast again.
   */
  private void resetUpgradeUi() {
    setUpgradeButtonEnabled(true);
    if (!this.upgradeFailed) {
      showToastInfo(R.string.device_manager_upgrade_failed);
    }
    this.upgradeFailed = false;
    this.upgradeButton.setText(R.string.mobile_common_upgrade);
    this.progressBar.setProgress(0);
  }

  @Override
  public void onCommonTitleClick(int state)
  {
    // State 0 closes the screen; -1 and any other value are ignored.
    switch (state) {
    case -1:
      break;
    case 0:
      finishActivity();
    }
    return;
  }

  @Override
  public void showUpgradeInfo(UpgradeInfo info)
  {
    // The current version is always shown, passed through the presenter's formatVersion.
    this.currentVersionText.setText((CharSequence)this.presenter.formatVersion(info.getCurrentVersion())); 
    if (info.isCanBeUpgrade())
    {
      this.latestVersionText.setText((CharSequence)this.presenter.formatVersion(info.getUpgradeVersion())); 
      this.latestVersionMsgText.setText(info.getUpgradeDescription());
      setUpgradeViewVisible(true);
        // An upgrade queued with setStartUpgradeWhenReady starts here, once the target version is
        // known. Status polling starts in either case.
        if (this.startUpgradeWhenReady) {
            if (this.presenter.canUpgrade()) {
                this.presenter.requestUpgrade();
            }
        }

        this.presenter.queryUpgradeStatus();
    }
    else {
      // With nothing to upgrade to, the upgrade row is hidden, the tip is shown, any popup is
      // dismissed and polling is not started.
      setUpgradeViewVisible(false);
      dismissPopupWindow();
    }
  }

  @Override
  public void showLowBatteryDialog()
  {
    BaseDialogFragment alertDialog = new LCAlertDialog.Builder(this).setTitleRes(R.string.mobile_common_low_battery).setMessageRes(R.string.mobile_common_bec_upgrade_failed).setRightButtonRes(R.string.mobile_common_bec_common_ok, null).create();alertDialog.show(getSupportFragmentManager(), alertDialog.getClass().getName());
  }

  @Override
  public void updateUpgradeStatus(UpgradeStatusInfo info)
  {
    // Reports without a percent are dropped. The percent must be a decimal integer string, since
    // Integer.valueOf throws NumberFormatException otherwise. Status names are matched against the
    // enum names ignoring case, and an unknown status changes nothing.
    if ((info == null) || (info.getPercent() == null))
      return;
    LogUtils.debug("33084", "  info.getStatus()" + info.getStatus() + " info.getPercent()" + info.getPercent());
    if (UpgradeStatusInfo.UpgradeStatus.downloading.name().equalsIgnoreCase(info.getStatus())) {
      this.upgradeFailed = false;
      // For percent "45" the button reads the downloading text followed by 45%, the bar moves to
      // 45, and the button is disabled so it can't be tapped again mid-download.
      this.upgradeButton.setText(getString(R.string.device_manager_downloading) + info.getPercent() + "%");
      this.progressBar.setProgress(Integer.valueOf(info.getPercent()).intValue());
      setUpgradeButtonEnabled(false);
    }
    else if (UpgradeStatusInfo.UpgradeStatus.upgrading.name().equalsIgnoreCase(info.getStatus())) {
      this.upgradeFailed = false;
      this.upgradeButton.setText(getString(R.string.device_manager_updating) + info.getPercent() + "%");
      setUpgradeButtonEnabled(false);
      this.progressBar.setProgress(Integer.valueOf(info.getPercent()).intValue());
      // Completion is the exact string "100"; onUpgradeSuccess then runs on top of the progress
      // just shown.
      if ("100".equalsIgnoreCase(info.getPercent()))
        onUpgradeSuccess();
    }
    else if (UpgradeStatusInfo.UpgradeStatus.idle.name().equalsIgnoreCase(info.getStatus())) {
      // An idle report counts as success only if the presenter says an upgrade was started and the
      // percent is "100". Every other idle report, such as one at 50 or one before any upgrade
      // started, goes to resetUpgradeUi.
      if ((this.presenter.isUpgradeStarted()) && ("100".equalsIgnoreCase(info.getPercent())))
        onUpgradeSuccess();
      else
        resetUpgradeUi();
    }
  }

  /**
   * Shared end of both progress paths. It hides the upgrade row, zeroes the bar and stops the
   * presenter's status polling. It then has the presenter refresh the stored version and announce
   * the success, and clears startUpgradeWhenReady so a later showUpgradeInfo won't start another
   * upgrade by itself.
   */
  private void onUpgradeSuccess()
  {
    showToastInfo(R.string.device_manager_upgrade_success);
    dismissPopupWindow();
    this.progressBar.setProgress(0);
    this.upgradeLayout.setVisibility(View.GONE);
    setUpgradeViewVisible(false);

    this.presenter.stopQueryUpgradeStatus();
    this.presenter.updateDeviceVersion();
    this.presenter.notifyUpgradeSuccess();

    this.startUpgradeWhenReady = false;
  }

  @Override
  public void setUpgradeResult(String msg)
  {
    // Hands msg back to the caller under the "UPGRADE_INFO" extra with RESULT_OK, delivered when
    // this screen finishes.
    Intent intent = new Intent();
    intent.putExtra("UPGRADE_INFO", msg);
    setResult(RESULT_OK, intent);
  }

  @Override
  public void showCurrentVersion(String currentVersion)
  {
    // A null version shows as empty text.
    this.currentVersionText.setText((CharSequence)(currentVersion == null ? "" : currentVersion)); 
  }

  @Override
  public void onClick(View v)
  {
      if (v.getId() == R.id.upgrade_btn) {
          // Only the upgrade button is handled, and only when the presenter's canUpgrade allows
          // it; onUpgradeClick also comes through here.
          if (this.presenter.canUpgrade()) {
              this.presenter.requestUpgrade();
          }
      }
  }

  @Override
  public void onMessageEvent(BaseEvent2 event)
  {
    // The base class sees every event first. The rest runs only while the view is active, only for
    // alarm events, and only for events that carry a bundle.
    super.onMessageEvent(event);
    if (!isViewActive()) {
      return;
    }

    if (!(event instanceof AlarmMessageEvent)) {
      return;
    }

    Bundle bundle = ((AlarmMessageEvent)event).getBundle();

    if (bundle != null) {
      String sn = bundle.getString("device_id");
      String ap_id = bundle.getString("ap_id");
      String channelId = bundle.getString("channel_id");
      this.presenter.getApId();

      // Only alarms whose device_id equals the presenter's device id are considered. A plain
      // upgradeSuccess or upgradeFail applies directly. The ap variants also need ap_id to match
      // the presenter's ap id, and the access variants need channel_id to match its channel id,
      // ignoring case. For example, an apUpgradeSuccess with no ap_id is ignored.
      if ((sn != null) && (sn.equals(this.presenter.getDeviceId()))) {
        String type = event.getCode();
        if ((UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(type)) || ((UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(type)) && (ap_id != null) && (ap_id.equalsIgnoreCase(this.presenter.getApId()))) || ((UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(type)) && (channelId != null) && (channelId.equalsIgnoreCase(this.presenter.getChannelId())))) {
          onUpgradeSuccess();
        }
        else if ((UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(type)) || ((UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(type)) && (ap_id != null) && (ap_id.equalsIgnoreCase(this.presenter.getApId()))) || ((UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(type)) && (channelId != null) && (channelId.equalsIgnoreCase(this.presenter.getChannelId()))))
          resetUpgradeUi();
      }
    }
  }

  @Override
  public void showUpgradeConfirmDialog() {
    // Cancel only closes the dialog; the right-hand button calls the presenter's startUpgrade.
    BaseDialogFragment alertDialog = new LCAlertDialog.Builder(this).setTitleRes(R.string.common_hint).setMessageRes(R.string.device_manager_upgrade_tip).setLeftButtonRes(R.string.common_cancel, null).setRightButtonRes(R.string.device_manager_start_upgrade, new LCAlertDialog.AlertButtonListener()
    {
      @Override
      public void onButtonClick(LCAlertDialog dialog, int whichButton, boolean isChecked) {
        CloudUpgradeActivity.this.presenter.startUpgrade();
      }
    }).create();
    alertDialog.show(getSupportFragmentManager(), alertDialog.getClass().getName());
  }

  @Override
  protected void initContentView() {
    super.initContentView();
    this.currentVersionText = ((TextView)findViewById(R.id.current_version_content));
    this.latestVersionLayout = ((LinearLayout)findViewById(R.id.latest_version_rl));
    this.latestVersionText = ((TextView)findViewById(R.id.latest_version_content));
    this.latestVersionMsgText = ((TextView)findViewById(R.id.latest_version_msg));
    this.latestVersionTipText = ((TextView)findViewById(R.id.latest_version_tip_tv));
    this.upgradeLayout = ((FrameLayout)findViewById(R.id.upgrade_layout));
    this.progressBar = ((ProgressBar)findViewById(R.id.upgrade_progressBar));
    this.upgradeButton = ((Button)findViewById(R.id.upgrade_btn));
    this.upgradeButton.setOnClickListener(this);

    // Loading is posted rather than called directly, so it runs after this method has returned, at
    // least 100 ms later.
    new Handler().postDelayed(new Runnable()
    {
      @Override
      public void run() {
        CloudUpgradeActivity.this.presenter.loadUpgradeInfo();
      }
    }
    , 100L);
  }

  private void finishActivity()
  {
    finish();
  }

  @Override
  protected void initData()
  {
    // The presenter reads the launching intent itself.
    this.presenter.dispatchIntentData(getIntent());
  }

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_cloud_upgrade);
  }

  @Override
  public void setUpgradeFailed(boolean failed) {
    this.upgradeFailed = failed;
  }

  @Override
  public void setStartUpgradeWhenReady(boolean startUpgrade) {
    this.startUpgradeWhenReady = startUpgrade;
  }

  @Override
  protected View createContentView() {
    this.titleBar = ((CommonTitle)findViewById(R.id.title));

    // Back icon on the left, no right icon (0), and the program-version title. Clicks come back
    // through onCommonTitleClick.
    this.titleBar.initView(R.drawable.common_image_nav_back, 0, R.string.device_manager_program_version);
    this.titleBar.setOnTitleClickListener(this);
    return this.titleBar;
  }

  /**
   * The upgrade row and the latest-version row are shown together, and the tip is shown exactly
   * when they are hidden.
   */
  public void setUpgradeViewVisible(boolean visible)
  {
    this.upgradeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    this.latestVersionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    this.latestVersionTipText.setVisibility(visible ? View.GONE : View.VISIBLE);
  }

  // The single-step forms of UpgradeView, on the same views.

  @Override
  public void setUpgradeVersion(String version) {
    // Unlike showUpgradeInfo, the text is set as given, without formatVersion.
    this.latestVersionText.setText(version);
  }

  @Override
  public void setUpgradeEnabled(boolean enabled) {
    setUpgradeButtonEnabled(enabled);
  }

  @Override
  public void setUpgradeVisible(boolean visible) {
    setUpgradeViewVisible(visible);
  }

  @Override
  public void showUpgradeMessage(String message) {
    this.latestVersionMsgText.setText(message);
  }

  @Override
  public void showUpgradeStatus(UpgradeStatusInfo info) {
    updateUpgradeStatus(info);
  }

  @Override
  public void hideUpgrade() {
    setUpgradeViewVisible(false);
  }

  @Override
  public void onUpgradeClick() {
    // Acts like a tap on the upgrade button, including the canUpgrade check.
    onClick(this.upgradeButton);
  }

  @Override
  public void initPresenter() {
    // Unchecked cast: the presenter object is stored as T.
    this.presenter = (T) new CloudUpgradePresenter<>(this);
  }

  /**
   * Besides setEnabled, the enabled state gets a transparent background with c31 text. The
   * disabled state gets a half-transparent c31 background with c43 text.
   */
  private void setUpgradeButtonEnabled(boolean enabled) {
    this.upgradeButton.setEnabled(enabled);
    if (enabled) {
      this.upgradeButton.setBackgroundColor(getResources().getColor(R.color.transparent));
      this.upgradeButton.setTextColor(getResources().getColor(R.color.c31));
    } else {
      this.upgradeButton.setBackgroundColor(getResources().getColor(R.color.half_transparent_c31));
      this.upgradeButton.setTextColor(getResources().getColor(R.color.c43));
    }
  }
}
