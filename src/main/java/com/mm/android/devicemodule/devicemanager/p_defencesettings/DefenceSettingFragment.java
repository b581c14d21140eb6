/*
 * Fragment for a device channel's detection settings. It offers switches for motion detection, PIR
 * alarm, human detection, smart tracking and auto zoom, plus rows that open sensitivity, zone,
 * period and time-interval pages. initData hands the host activity's intent to the presenter made
 * in createPresenter, and the presenter then drives the screen through the view setters for
 * visibility, loading spinners, switch state and row text. User input flows back the other way:
 * switch taps ask the presenter for the opposite of the current state, row taps ask it to open
 * sub-pages, and onActivityResult forwards the values those pages return. Smart track and auto
 * zoom visibility hang off the motion and smart-track switch state held in the widgets themselves,
 * so the order of setter calls matters.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.mvp.presenter.DefenceSettingPresenter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.constract.ChannelDeviceView;
import com.mm.android.devicemodule.devicemanager.constract.HumanSensitivityView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.VasRight;
import com.mm.android.mobilecommon.entity.things.DevHumanSensitivityInfo;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonSettingTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * Acts as its own listener for the title bar, every switch and every clickable row, and tells them
 * apart by view id.
 */
public class DefenceSettingFragment<T extends ChannelDeviceView> extends BaseManagerFragment<T> implements HumanSensitivityView, CommonSettingTitle.OnSettingTitleClickListener, CommonItem.OnSwitchClickListener, View.OnClickListener {
    /**
     * These widget fields are assigned in initView and createTitleBar, and every setter below
     * dereferences them without a null check.
     */
    protected CommonSettingTitle titleBar;
    protected CommonItem motionDetectSwitch;
    protected CommonItem alarmPirSwitch;
    protected CommonItem humanDetectSwitch;
    protected CommonItem smartTrackSwitch;
    protected CommonItem autoZoomSwitch;
    protected CommonItem detectionSensitivityItem;
    protected CommonItem humanDetectionSensitivityItem;
    protected CommonItem periodSettingItem;
    protected CommonItem humanActivityZoneItem;
    protected CommonItem detectionAreaSettingItem;
    protected CommonItem pirAreaSettingItem;
    protected CommonItem detectionTimeIntervalItem;

    public DefenceSettingFragment() {
    }

    @Override
    protected void initData() {
        // Settings come from the hosting activity's intent, not from fragment arguments, so the
        // activity must be attached when initData runs.
        this.presenter.dispatchIntentData(getActivity().getIntent());
    }

    @Override
    public void createPresenter() {
        // This is an unchecked cast of the concrete presenter to the type parameter. It holds only
        // while T is a type that DefenceSettingPresenter is.
        this.presenter = (T) new DefenceSettingPresenter<>(this);
    }

    @Override
    public void onSettingTitleClick(int which) {
        // Only title action 1 is handled, and it closes the host activity. Any other value is
        // ignored.
        if (which == 1) {
            this.getActivity().finish();
        }

    }

    @Override
    protected void initView(View view) {
        this.motionDetectSwitch = view.findViewById(R.id.defence_motion_detect_switch);
        this.motionDetectSwitch.setTitle(R.string.device_manager_motion_detect);
        this.motionDetectSwitch.setSubVisible(false);
        // The switches start in their loading state. setSwitchLoading, setMotionAndPirLoading,
        // setHumanAndTrackLoading and setAutoZoomLoading clear it once the presenter reports the
        // real values.
        this.motionDetectSwitch.setLoadingVisible(true);
        this.motionDetectSwitch.setOnSwitchClickListener(this);
        this.motionDetectSwitch.setDescriptionText(R.string.device_setting_motion_detect_des);
        this.alarmPirSwitch = view.findViewById(R.id.defence_alarm_pir_switch);
        this.alarmPirSwitch.setTitle(R.string.device_manager_alarm_pir);
        this.alarmPirSwitch.setSubVisible(false);
        this.alarmPirSwitch.setLoadingVisible(true);
        this.alarmPirSwitch.setOnSwitchClickListener(this);
        this.alarmPirSwitch.setDescriptionText(R.string.device_manager_alarm_message_warn_des);
        this.humanDetectSwitch = view.findViewById(R.id.defence_human_detect_switch);
        this.humanDetectSwitch.setTitle(R.string.device_manager_human_detect);
        this.humanDetectSwitch.setSubVisible(false);
        this.humanDetectSwitch.setLoadingVisible(true);
        this.humanDetectSwitch.setOnSwitchClickListener(this);
        this.humanDetectSwitch.setDescriptionText(R.string.device_setting_human_detect_des);
        this.smartTrackSwitch = view.findViewById(R.id.defence_smart_track_switch);
        this.smartTrackSwitch.setTitle(R.string.device_manager_smart_track);
        this.smartTrackSwitch.setSubVisible(false);
        this.smartTrackSwitch.setLoadingVisible(true);
        this.smartTrackSwitch.setOnSwitchClickListener(this);
        this.smartTrackSwitch.setDescriptionText(R.string.device_manager_smart_track_tip);
        this.autoZoomSwitch = view.findViewById(R.id.defence_auto_zoom_switch);
        this.autoZoomSwitch.setTitle(R.string.device_manager_auto_zoom);
        this.autoZoomSwitch.setSubVisible(false);
        this.autoZoomSwitch.setLoadingVisible(true);
        this.autoZoomSwitch.setOnSwitchClickListener(this);
        // Unlike the sensitivity and time-interval rows, the period row is not put into a loading
        // state.
        this.periodSettingItem = view.findViewById(R.id.defence_period_setting_item);
        this.periodSettingItem.setTitle(R.string.device_manager_defence_time);
        this.periodSettingItem.setOnClickListener(this);
        // This row and the human-sensitivity row start loading. Their text is later set by
        // showMotionSensitivity and showHumanSensitivity.
        this.detectionSensitivityItem = view.findViewById(R.id.defence_detection_sensitivity_item);
        this.detectionSensitivityItem.setTitle(R.string.device_detail_detection_motion_sensitivity);
        this.detectionSensitivityItem.setLoadingVisible(true);
        this.detectionSensitivityItem.setOnClickListener(this);
        this.humanDetectionSensitivityItem = view.findViewById(R.id.defence_human_detection_sensitivity_item);
        this.humanDetectionSensitivityItem.setTitle(R.string.device_human_detection_sensitivity);
        this.humanDetectionSensitivityItem.setLoadingVisible(true);
        this.humanDetectionSensitivityItem.setOnClickListener(this);
        this.humanActivityZoneItem = view.findViewById(R.id.defence_human_activity_zone_item);
        this.humanActivityZoneItem.setTitle(R.string.device_detail_detection_human_activity_zone);
        this.humanActivityZoneItem.setOnClickListener(this);
        this.detectionAreaSettingItem = view.findViewById(R.id.defence_detection_area_setting_item);
        this.detectionAreaSettingItem.setTitle(R.string.device_detail_detection_general_activity_zone);
        this.detectionAreaSettingItem.setOnClickListener(this);
        this.pirAreaSettingItem = view.findViewById(R.id.defence_pir_area_setting_item);
        this.pirAreaSettingItem.setTitle(R.string.device_manager_pir_zone_set);
        this.pirAreaSettingItem.setOnClickListener(this);
        this.detectionTimeIntervalItem = view.findViewById(R.id.detection_time_interval_item);
        this.detectionTimeIntervalItem.setTitle(R.string.device_manager_title_time_interval);
        this.detectionTimeIntervalItem.setLoadingVisible(true);
        this.detectionTimeIntervalItem.setOnClickListener(this);
    }

    @Override
    public void setMotionSensitivityNoArrowName(int resId) {
        this.detectionSensitivityItem.setNoArrowName(resId);
    }

    @Override
    protected View createTitleBar(View view) {
        this.titleBar = view.findViewById(R.id.title);
        this.titleBar.setTitleText(R.string.detection);
        this.titleBar.setOnTitleClickListener(this);
        return this.titleBar;
    }

    @Override
    public void setHumanDetectVisible(boolean swtichState) {
        // The human-detect row is shown only while the presenter's isHumanDetectSupported() is
        // true. Otherwise it stays hidden whatever the argument says.
        if (this.presenter.isHumanDetectSupported()) {
            this.humanDetectSwitch.setVisibility(swtichState ? View.VISIBLE : View.GONE);
        } else {
            this.humanDetectSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHumanSensitivityVisible(boolean visible) {
        this.humanDetectionSensitivityItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDefaultPeriodTip() {
        // The dialog has only an acknowledge button with no listener, so it informs and changes
        // nothing.
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this.getContext());
        builder.setMessageRes(R.string.device_manager_default_defence_period_tip).setTitleRes(R.string.device_manager_common_remind).setRightButtonRes(R.string.common_i_know, null);
        BaseDialogFragment dialog = builder.create();
        dialog.show(this.getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void setMotionSensitivityVisible(boolean visible) {
        this.detectionSensitivityItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDetectionAreaVisible(boolean visible) {
        this.detectionAreaSettingItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommonSwitchClick(View view) {
        // Each request is the opposite of what the widget currently shows. The motion switch goes
        // through onMotionSwitchClick instead, so that turning it off can be confirmed first.
        int id = view.getId();
        if (id == R.id.defence_motion_detect_switch) {
            this.onMotionSwitchClick();
        } else if (id == R.id.defence_alarm_pir_switch) {
            this.presenter.setAlarmPir(!this.alarmPirSwitch.isSwitchSelected());
        } else if (id == R.id.defence_human_detect_switch) {
            this.presenter.setHumanDetect(!this.humanDetectSwitch.isSwitchSelected());
        } else if (id == R.id.defence_smart_track_switch) {
            this.presenter.setSmartTrack(!this.smartTrackSwitch.isSwitchSelected());
        } else if (id == R.id.defence_auto_zoom_switch) {
            this.presenter.setAutoZoom(!this.autoZoomSwitch.isSwitchSelected());
        }

    }

    @Override
    public void setHumanAndTrackLoading(boolean loading) {
        // Human detect and smart track share one loading flag, just as motion and PIR do in
        // setMotionAndPirLoading.
        this.humanDetectSwitch.setLoadingVisible(loading);
        this.smartTrackSwitch.setLoadingVisible(loading);
    }

    @Override
    public void setMotionDetectVisible(boolean visible) {
        this.motionDetectSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTimeInterval(int seconds) {
        // The interval is shown as seconds with an "s" suffix, for example 30 becomes "30s".
        // onActivityResult uses the same format for request 221.
        this.detectionTimeIntervalItem.setName(seconds + "s");
    }

    @Override
    public void setAlarmPirOn(boolean on) {
        this.alarmPirSwitch.setSwitchSelected(on);
    }

    @Override
    public void setMotionAndPirLoading(boolean loading) {
        this.motionDetectSwitch.setLoadingVisible(loading);
        this.alarmPirSwitch.setLoadingVisible(loading);
    }

    @Override
    public void setMotionAndPirNoArrowName(int resId) {
        this.motionDetectSwitch.setNoArrowName(resId);
        this.alarmPirSwitch.setNoArrowName(resId);
    }

    @Override
    public void setHumanAndTrackNoArrowName(int resId) {
        this.humanDetectSwitch.setNoArrowName(resId);
        this.smartTrackSwitch.setNoArrowName(resId);
    }

    @Override
    public void setHumanDetectOn(boolean on) {
        this.humanDetectSwitch.setSwitchSelected(on);
    }

    @Override
    public void setSmartTrackVisible(boolean visible) {
        // Smart track is offered only while motion detection is visible and selected. Hiding smart
        // track also hides auto zoom, either through setAutoZoomVisible(false) or directly.
        boolean enabled = this.isMotionDetectOn();
        if (enabled) {
            this.smartTrackSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!visible) {
                this.setAutoZoomVisible(false);
            }
        } else {
            this.smartTrackSwitch.setVisibility(View.GONE);
            this.autoZoomSwitch.setVisibility(View.GONE);
        }

    }

    @Override
    public void setSmartTrackOn(boolean on) {
        this.smartTrackSwitch.setSwitchSelected(on);
        // Turning smart track off also unselects auto zoom. Turning it on leaves auto zoom's
        // selection as it was.
        if (!on) {
            this.setAutoZoomOn(false);
        }
    }

    @Override
    public void setAutoZoomLoading(boolean loading) {
        this.autoZoomSwitch.setLoadingVisible(loading);
    }

    @Override
    public void setAutoZoomNoArrowName(int resId) {
        this.autoZoomSwitch.setNoArrowName(resId);
    }

    @Override
    public void showDisableMotionDetectDialog(LCAlertDialog.AlertButtonListener listener) {
        // The dialog needs an activity context, so nothing is shown while the fragment is
        // detached, and the listener is never called.
        if (this.getActivity() == null) {
            return;
        }

        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this.getActivity());
        builder.setTitleRes(R.string.common_notice).setMessageRes(R.string.device_setting_disable_move_detection_popup).setLeftButtonRes(R.string.common_cancel, null).setRightButtonRes(R.string.common_confirm, listener);
        BaseDialogFragment dialog = builder.create();
        dialog.show(this.getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_defence_setting, container, false);
    }


    @Override
    public void setAutoZoomVisible(boolean visible) {
        // Auto zoom can appear only while the smart-track switch is selected, so setSmartTrackOn
        // must run before this to take effect. For example, with smart track off,
        // setAutoZoomVisible(true) still leaves it GONE.
        if (this.smartTrackSwitch.isSwitchSelected()) {
            this.autoZoomSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            this.autoZoomSwitch.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean isMotionDetectVisible() {
        // Only VISIBLE counts. INVISIBLE and GONE both report false.
        return this.motionDetectSwitch.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setSettingsEnabled(boolean enabled) {
        // Switches and rows follow the flag, but the sensitivity and interval titles are kept
        // enabled so their labels stay readable while the rows are disabled.
        this.motionDetectSwitch.setSwitchEnable(enabled);
        this.alarmPirSwitch.setSwitchEnable(enabled);
        this.humanDetectSwitch.setSwitchEnable(enabled);
        this.detectionSensitivityItem.setItemEnable(enabled);
        this.detectionSensitivityItem.setTitleEnable(true);
        this.humanDetectionSensitivityItem.setItemEnable(enabled);
        this.humanDetectionSensitivityItem.setTitleEnable(true);
        // The zone rows are made non-clickable instead of disabled. Their disabled look is applied
        // only when disabling, just below.
        this.detectionAreaSettingItem.setItemClickable(enabled);
        this.pirAreaSettingItem.setItemClickable(enabled);
        this.humanActivityZoneItem.setItemClickable(enabled);
        this.smartTrackSwitch.setSwitchEnable(enabled);
        this.autoZoomSwitch.setSwitchEnable(enabled);
        this.detectionTimeIntervalItem.setItemEnable(enabled);
        this.detectionTimeIntervalItem.setTitleEnable(true);
        if (!enabled) {
            this.detectionAreaSettingItem.showDisabledState();
            this.pirAreaSettingItem.showDisabledState();
            this.humanActivityZoneItem.showDisabledState();
        }

    }

    @Override
    public void setMotionDetectOn(boolean on) {
        // The selection must be set before setSmartTrackVisible. setSmartTrackVisible reads it back
        // through isMotionDetectOn, so reversing these lines would apply the old state to smart
        // track.
        this.motionDetectSwitch.setSwitchSelected(on);
        // Human detect visibility simply follows the new motion state, subject to the support
        // check in setHumanDetectVisible.
        this.setHumanDetectVisible(on);
        this.setSmartTrackVisible(on);
    }

    @Override
    public void setAlarmPirVisible(boolean visible) {
        this.alarmPirSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimeIntervalVisible(boolean visible) {
        this.detectionTimeIntervalItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHumanSensitivityNoArrowName(int resId) {
        this.humanDetectionSensitivityItem.setNoArrowName(resId);
    }

    @Override
    public boolean isMotionDetectOn() {
        // A hidden motion switch counts as off even if it is still selected, which in turn hides
        // smart track and auto zoom in setSmartTrackVisible.
        return this.isMotionDetectVisible() && this.motionDetectSwitch.isSwitchSelected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing extra falls back to -1, and any negative value is ignored, so the item keeps
        // its old text.
        if (requestCode == 202 && resultCode == Activity.RESULT_OK && data != null) {
            // The key matches what DetectionSensitivityActivity.finishWithLevel puts. A returned
            // level of 3 is sent to the presenter and shown as "3".
            int position = data.getIntExtra("DETECTION_SENSITIVITY_LEVEL", -1);
            if (position >= 0) {
                this.presenter.setMotionSensitivity(position);
                this.detectionSensitivityItem.setName(String.valueOf(position));
            }
        }

        // This chain is separate from the 202 check above, but the request codes differ, so at
        // most one branch handles a given result.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK && data != null) {
            int sensitivity = data.getIntExtra("SENSITIVITY", -1);
            LogUtils.debug("onActivityResult-sensitivity: " + sensitivity);
            if (sensitivity >= 0) {
                this.presenter.setHumanSensitivity(sensitivity);
                this.humanDetectionSensitivityItem.setName(String.valueOf(sensitivity));
            }
        } else if (requestCode == 221 && resultCode == Activity.RESULT_OK && data != null) {
            int timeIntervals = data.getIntExtra("DETECTION_TIME_INTERVAL", -1);
            if (timeIntervals >= 0) {
                this.presenter.setTimeInterval(timeIntervals);
                this.detectionTimeIntervalItem.setName(timeIntervals + "s");
            }
        }

    }

    @Override
    public void showHumanSensitivity(DevHumanSensitivityInfo info) {
        // A null info leaves the row's previous text in place.
        if(info != null){
            humanDetectionSensitivityItem.setName(info.sensitivity);
        }
    }

    @Override
    public void setAutoZoomOn(boolean on) {
        this.autoZoomSwitch.setSwitchSelected(on);
    }

    @Override
    public void setPirAreaVisible(boolean visible) {
        this.pirAreaSettingItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimeIntervalNoArrowName(int resId) {
        this.detectionTimeIntervalItem.setNoArrowName(resId);
    }

    @Override
    public void setMotionDetectTitle(int resId) {
        this.motionDetectSwitch.setTitle(resId);
    }

    @Override
    public void setHumanActivityZoneVisible(boolean visible) {
        this.humanActivityZoneItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMotionSensitivity(int level) {
        // The level is shown as its plain decimal number, matching the text set after request 202.
        this.detectionSensitivityItem.setName(String.valueOf(level));
    }

    @Override
    public void setPeriodSettingVisible(boolean visible) {
        this.periodSettingItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void onMotionSwitchClick() {
        // Enabling goes straight to the presenter. Only disabling may need a confirmation dialog.
        if (this.motionDetectSwitch.isSwitchSelected()) {
            this.confirmMotionDetectClose();
        } else {
            this.presenter.setMotionDetect(true);
        }

    }

    // Asks for confirmation before turning motion detection off, unless the user chose not to be reminded again.
    private void confirmMotionDetectClose() {
        final PreferenceHelper pref = PreferenceHelper.getInstance(this.getActivity());
        final long userId = ProviderLocator.getUserProvider().getUserId();
        boolean showMessage = false;
        int showTipStrId = -1;
        String type = "";
        boolean supportAIMove = this.presenter.getChannel().hasAbilityInDevice("TimingGraphics");
        boolean isIEUsing = supportAIMove && DHChannel.HumanStrategyStatus.using.name().equalsIgnoreCase(this.presenter.getChannel().getHumanStrategyStatus());
        // When the human-alarm strategy right is currently supported, a confirmation is always
        // shown and the per-user "don't remind" preference is not consulted.
        VasRight.VasSupportRight right = this.presenter.getChannel().getVasRight(VasRight.VasSupportRight.RightType.humanAlarmStrategy);
        if (right != null && right.isCurrentSupport()) {
            showMessage = true;
            showTipStrId = R.string.device_manager_ai_service_invalid_tip;
            type = "MOTION_DETECT_CLOSE_NO_AI_MESSAGE";
        } else {
            // The preference is kept per user. For user id 42 the key is
            // "MOTION_DETECT_CLOSE_NO_MESSAGE_42", the same key written at the confirm step below
            // as mType + "_" + userId.
            showMessage = !pref.getBoolean("MOTION_DETECT_CLOSE_NO_MESSAGE_" + userId, false);
            if (showMessage) {
                showTipStrId = R.string.device_manager_no_alarm_video_message_tip;
                type = "MOTION_DETECT_CLOSE_NO_MESSAGE";
            }
        }

        // -1 means no dialog is needed. That happens only when the right is absent and the user
        // already chose not to be reminded, so motion detection is disabled at once.
        if (showTipStrId != -1) {
            if (right != null && right.isCurrentSupport()) {
                // This path uses showDisableMotionDetectDialog's own message and has no "don't
                // remind" checkbox.
                this.showDisableMotionDetectDialog(new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean alwaysNotRemind) {
                        DefenceSettingFragment.this.presenter.setMotionDetect(false);
                    }
                });
            } else {
                // A final copy is needed because the anonymous listener captures it.
                final String mType = type;
                LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this.getActivity());
                builder.setShowNeverRemind(true).setCheckText(R.string.mobile_common_not_remind_tip).setTitleRes(R.string.common_notice).setMessageRes(showTipStrId).setLeftButtonRes(R.string.common_cancel, null).setRightButtonRes(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean alwaysNotRemind) {
                        DefenceSettingFragment.this.presenter.setMotionDetect(false);
                        // The preference is stored only on confirm with the checkbox ticked.
                        // Cancel has no listener, so motion detection stays on and nothing is
                        // saved.
                        if (alwaysNotRemind) {
                            pref.putBoolean(mType + "_" + userId, true);
                        }

                    }
                });
                BaseDialogFragment dialog = builder.create();
                dialog.show(DefenceSettingFragment.this.getFragmentManager(), dialog.getClass().getName());
            }
        } else {
            this.presenter.setMotionDetect(false);
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.defence_period_setting_item) {
            this.presenter.openDefencePeriodList();
        } else if (i == R.id.defence_detection_sensitivity_item) {
            // The sensitivity page is told which detection mode applies: MotionHuamPir when the
            // channel supports motion, human and PIR together, and Other in every other case.
            this.presenter.openMotionSensitivity(DeviceHelper.supportMotionHumanPir(this.presenter.getChannel()) ? DeviceConstant.DetectionMode.MotionHuamPir.name() : DeviceConstant.DetectionMode.Other.name());
        } else if (i == R.id.defence_human_detection_sensitivity_item) {
            this.presenter.openHumanSensitivity();
        } else {
            if (i == R.id.defence_detection_area_setting_item) {
                // In low-battery mode the motion-zone page is blocked and an informational dialog
                // is shown instead. The return stops openMotionZone from running. The other zone
                // rows have no such check.
                boolean isLowBaterryDevice = DeviceUtils.isLowBatteryMode(this.presenter.getDevice().getPowerStatus());
                if (isLowBaterryDevice) {
                    LCAlertDialog.Builder normalDialog = new LCAlertDialog.Builder(this.getContext());
                    normalDialog.setTitle3(this.getResources().getString(R.string.common_notice));
                    normalDialog.setMessage(this.getString(R.string.device_low_batter_mode));
                    normalDialog.setRightButton(this.getString(R.string.common_got_it), null);
                    BaseDialogFragment create = normalDialog.create();
                    create.show(this.getActivity().getSupportFragmentManager(), "");
                    return;
                }

                 this.presenter.openMotionZone();
            } else if (i == R.id.defence_pir_area_setting_item) {
                this.presenter.openPirArea();
            } else if (i == R.id.detection_time_interval_item) {
               this.presenter.openTimeInterval();
            } else if (i == R.id.defence_human_activity_zone_item) {
                this.presenter.openHumanZone();
            }
        }

    }

    @Override
    public void setSwitchLoading(String abilityType, boolean loading) {
        // This maps ability names to switches. Motion and mobile detect, smart track and auto zoom
        // are matched ignoring case, while the human-type names and alarmPIR must match exactly.
        // An unknown name changes nothing.
        if (!DHDevice.AbilitysSwitch.motionDetect.name().equalsIgnoreCase(abilityType) && !DHDevice.AbilitysSwitch.mobileDetect.name().equalsIgnoreCase(abilityType)) {
            if (!DHDevice.AbilitysSwitch.headerDetect.name().equals(abilityType) && !DHDevice.AbilitysSwitch.humanDetect.name().equals(abilityType) && !DHDevice.AbilitysSwitch.aiHuman.name().equals(abilityType) && !DHDevice.AbilitysSwitch.smdHuman.name().equals(abilityType)) {
                if (DHDevice.AbilitysSwitch.alarmPIR.name().equals(abilityType)) {
                    this.alarmPirSwitch.setLoadingVisible(loading);
                } else if (DHDevice.AbilitysSwitch.smartTrack.name().equalsIgnoreCase(abilityType)) {
                    this.smartTrackSwitch.setLoadingVisible(loading);
                } else if (DHDevice.AbilitysSwitch.autoZoomFocus.name().equalsIgnoreCase(abilityType)) {
                    this.autoZoomSwitch.setLoadingVisible(loading);
                }
            } else {
                this.humanDetectSwitch.setLoadingVisible(loading);
            }
        } else {
            // For a cached device that is a PIR device, motion-detect loading is shown on the PIR
            // alarm switch instead of the motion switch.
            boolean cameraMode = DeviceUtils.isPirDevice(ProviderLocator.getDeviceCacheManager().getDevice(this.presenter.getChannel().getDeviceId()));
            if (cameraMode) {
                this.alarmPirSwitch.setLoadingVisible(loading);
            } else {
                this.motionDetectSwitch.setLoadingVisible(loading);
            }
        }

    }
}
