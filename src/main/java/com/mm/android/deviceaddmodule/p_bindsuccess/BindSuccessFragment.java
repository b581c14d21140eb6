/*
 * Final screen of the device add flow, shown once binding succeeds: it lets the user name the
 * device, pick a time zone, daylight saving and date format, then hands the result to the
 * presenter and routes to the next step. initData creates a DeviceTimeZonePresenter and chooses
 * between two layouts. With the AUTODSTV2 ability it uses an area-based zone picker; otherwise it
 * uses an offset-matched zone with a manual summer-time switch. The choice is recorded in the
 * shared CityHelper.sourceFromCloud flag, which setSummerTimeSwitch and onClick read later and
 * onBindFinished clears. The presenter calls back through the BindSuccessView setters, and
 * onBindFinished decides which screen follows: cloud storage offer, scene setup, chime linking or
 * home.
 */
package com.mm.android.deviceaddmodule.p_bindsuccess;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.contract.BindSuccessPresenter;
import com.mm.android.deviceaddmodule.contract.BindSuccessView;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.AddFlowNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.ImageOptionsHelper;
import com.mm.android.deviceaddmodule.presenter.DeviceTimeZonePresenter;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerRoundDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.MaxLengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BindSuccessFragment extends BaseDevAddFragment implements BindSuccessView, View.OnClickListener{
    RelativeLayout bindSuccessLayout;
    ImageView devImage;
    TextView nextText;
    TextView summerAutoTipText;
    ScrollView scrollView;
    TextView renameButton1;
    TextView renameButton2;
    TextView renameButton3;
    TextView renameButton4;
    TextView renameButton5;
    TextView renameButton6;
    LinearLayout timeZoneLayout;
    ClearEditText deviceNameInput;
    ImageView summerTimeSwitch;
    RelativeLayout summerTimeSwitchLayout;
    LinearLayout summerTimeSelectLayout;
    private SingleWheelPickerRoundDialog timePickerDialog;
    /**
     * Picker choices for the date format. Their order matters: index 0 is the default both in
     * setTimeFormat and when the current text matches no entry.
     */
    private final ArrayList<String> dateFormats = new ArrayList();
    TextView timezoneUtcText;
    TextView dateTimeFromText;
    TextView dateTimeToText;
    TextView motionDetectTipText;
    RelativeLayout armSettingLayout;
    RelativeLayout timeFormatLayout;
    TextView modifyPwdText;
    TextView zoneTitleText;
    TextView timeFormatText;
    BindSuccessPresenter presenter;
    /**
     * Passed to presenter.applySummerTime when Next is tapped; starts at 1 until the presenter
     * calls setModeValue.
     */
    int mode = 1;
    /**
     * Last value the presenter pushed through setSummerTimeSwitch. In cloud-zone mode, a true
     * value makes switch taps only flip the switch image.
     */
    private boolean summerTimeSelected = false;

    private final TextWatcher deviceNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A name may not begin with a space
            String newText = s.toString();
            // Clears the whole field, not just the space. For example, pasting " Cam" leaves "".
            // The nested setText fires this watcher again with "", which does not start with a
            // space, so it does not loop.
            if (newText.startsWith(" ")) {
                deviceNameInput.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The Bundle is empty; all state comes from DeviceAddManager and the presenter.
     */
    public static BindSuccessFragment newInstance() {
        BindSuccessFragment fragment = new BindSuccessFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceAddHelper.updateTitle(DeviceAddHelper.TitleMode.SHARE);
    }

    @Override
    protected void initData() {
        // Click handling and onActivityResult dereference presenter without a check, so they rely
        // on initData having run. This method also uses view fields, so initView must already have
        // assigned them.
        this.presenter = new DeviceTimeZonePresenter(this);
        this.dateFormats.add("yyyy-MM-dd");
        this.dateFormats.add("MM-dd-yyyy");
        this.dateFormats.add("dd-MM-yyyy");
        // Asks the presenter to refresh channel state before any of the time zone layout is
        // decided.
        this.presenter.refreshChannelState();
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        DeviceAddHelper.logDeviceInfo(true, deviceAddInfo);
        if (this.presenter.isTimeZoneSupported()) {
            this.presenter.initSummerTimeDefaults();
            // AUTODSTV2 path: the zone text starts as a "please choose" prompt, the summer-time
            // switch is hidden and an auto-DST tip is shown instead. onClick then refuses Next
            // until the presenter reveals the switch.
            if (deviceAddInfo.hasAbility("AUTODSTV2")) {
                // sourceFromCloud is a field on a shared singleton, so it outlives this fragment;
                // onBindFinished sets it back to false.
                CityHelper.getHelper().sourceFromCloud = true;
                this.setTimeZone(this.getResources().getString(R.string.mobile_common_please_choose));
                this.zoneTitleText.setText(this.getResources().getString(R.string.summer_time_area_zone));
                this.summerTimeSwitchLayout.setVisibility(View.GONE);
                this.summerAutoTipText.setVisibility(View.VISIBLE);
            } else {
                // Non-AUTODSTV2 path: the presenter matches a zone from the device offset, and the
                // manual switch stays visible.
                this.timezoneUtcText.setText(this.presenter.matchTimeZoneByOffset());
                this.summerTimeSwitchLayout.setVisibility(View.VISIBLE);
                CityHelper.getHelper().sourceFromCloud = false;
                this.zoneTitleText.setText(this.getResources().getString(R.string.mobile_common_device_timezone));
                this.summerAutoTipText.setVisibility(View.GONE);
            }
        } else {
            // Without time zone support, all four zone-related views are hidden together.
            this.setTimeZoneVisible(false);
        }
        // The format row is shown with the default pattern only when AUTODSTV2 is absent. When
        // both abilities exist, the row keeps whatever visibility the layout inflated it with.
        if (deviceAddInfo.hasAbility("TimeFormat")) {
            if (!deviceAddInfo.hasAbility("AUTODSTV2")) {
                setTimeFormatVisibility(View.VISIBLE);
                this.timeFormatText.setText("yyyy-MM-dd");
            }
        } else {
            setTimeFormatVisibility(View.GONE);
        }

    }

    @Override
    public void setArmSettingVisibility(int visibility) {
        this.armSettingLayout.setVisibility(visibility);
    }

    @Override
    protected void initView(View rootView) {
        this.bindSuccessLayout = rootView.findViewById(R.id.bind_success_rl);
        this.devImage = rootView.findViewById(R.id.dev_img);
        this.nextText = rootView.findViewById(R.id.tv_next);
        this.summerAutoTipText = rootView.findViewById(R.id.tv_summer_auto_tip);
        this.scrollView = rootView.findViewById(R.id.bind_success_sv);
        this.timeZoneLayout = rootView.findViewById(R.id.add_device_time_zone);
        this.deviceNameInput = rootView.findViewById(R.id.device_name_input);
        this.summerTimeSwitch = rootView.findViewById(R.id.add_device_summer_time_switch);
        this.summerTimeSwitchLayout = rootView.findViewById(R.id.rl__summer_time_switch);
        this.summerTimeSelectLayout = rootView.findViewById(R.id.add_device_summer_time_select);
        this.timezoneUtcText = rootView.findViewById(R.id.add_device_timezone_utc);
        this.dateTimeFromText = rootView.findViewById(R.id.add_device_date_time_from);
        this.dateTimeToText = rootView.findViewById(R.id.add_device_date_time_to);
        this.motionDetectTipText = rootView.findViewById(R.id.tv_motion_detect_tip);
        this.modifyPwdText = rootView.findViewById(R.id.tv_modify_device_pwd);
        this.zoneTitleText = rootView.findViewById(R.id.tv_zone_title_name);
        // Must run after modifyPwdText is found, because setPasswordTip writes into that view.
        this.setPasswordTip(this.getString(R.string.add_device_recommended_to_change_device_password), this.getString(R.string.add_device_tap_to_view_detail));
        this.motionDetectTipText.setSelected(true);
        // The date range row stays hidden until the switch is turned on in onClick or the
        // presenter changes it.
        this.summerTimeSelectLayout.setVisibility(View.GONE);
        this.nextText.setOnClickListener(this);
        this.timeZoneLayout.setOnClickListener(this);
        this.summerTimeSelectLayout.setOnClickListener(this);
        this.summerTimeSwitch.setOnClickListener(this);
        this.motionDetectTipText.setOnClickListener(this);
        // Rejects emoji and unsupported characters, limits the name to 20 characters
        this.deviceNameInput.setFilters(new InputFilter[]{new RegexInputFilter("[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]"), new RegexInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]"), new MaxLengthInputFilter(20)});
        // Attached after the filters, so the watcher sees text the filters have already passed.
        this.deviceNameInput.addTextChangedListener(this.deviceNameWatcher);
        this.renameButton1 = rootView.findViewById(R.id.bind_success_rename_1);
        this.renameButton1.setOnClickListener(this);
        this.renameButton2 = rootView.findViewById(R.id.bind_success_rename_2);
        this.renameButton2.setOnClickListener(this);
        this.renameButton3 = rootView.findViewById(R.id.bind_success_rename_3);
        this.renameButton3.setOnClickListener(this);
        this.renameButton4 = rootView.findViewById(R.id.bind_success_rename_4);
        this.renameButton4.setOnClickListener(this);
        this.renameButton5 = rootView.findViewById(R.id.bind_success_rename_5);
        this.renameButton5.setOnClickListener(this);
        this.renameButton6 = rootView.findViewById(R.id.bind_success_rename_6);
        this.renameButton6.setOnClickListener(this);
        this.armSettingLayout = rootView.findViewById(R.id.add_device_arm_setting);
        this.armSettingLayout.setOnClickListener(this);
        this.timeFormatLayout = rootView.findViewById(R.id.time_format_item);
        this.timeFormatLayout.setOnClickListener(this);
        // initData writes the default format into this view, so it must be assigned here first.
        this.timeFormatText = rootView.findViewById(R.id.time_format_tv);
    }

    /**
     * Builds "tip moreSpan" with only moreSpan clickable. For example, tip "Abc" and moreSpan
     * "More" give "Abc More", with the link on characters 4 to 8, skipping the space at index 3.
     */
    public void setPasswordTip(String tip, String moreSpan) {
        SpannableString linkStr = new SpannableString(tip + " " + moreSpan);
        if (!TextUtils.isEmpty(tip)) {
            linkStr.setSpan(null, 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(moreSpan)) {
            // The clickable part starts after the separating space
            linkStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // Clicks can arrive after the fragment is detached; without this the
                    // getActivity calls below would fail.
                    if (BindSuccessFragment.this.getActivity() == null) {
                        return;
                    }
                    // Opens the shared web view page through ARouter with the password-change URL,
                    // letting the page's HTML title replace the empty one.
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity").withString("WEBTITLE", "")
                            .withString("url", ProviderLocator.getWebViewUrlProvider().getModifyDevicePasswordUrl())
                            .withBoolean("isTitleFollowHTML", true)
                            .withString("TITLE", BindSuccessFragment.this.getActivity().getResources().getString(R.string.mobile_common_modify_device_pwd))
                            .navigation(BindSuccessFragment.this.getActivity());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    // The link is drawn underlined in colour c10 instead of the default link
                    // style.
                    ds.setColor(BindSuccessFragment.this.getResources().getColor(R.color.c10));
                }
            }, tip.length() + 1, tip.length() + 1 + moreSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        this.modifyPwdText.setText(linkStr);
        this.modifyPwdText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops LinkMovementMethod from painting a background when the
        // link is tapped.
        this.modifyPwdText.setHighlightColor(0);
    }

    /**
     * The four zone views are always shown or hidden as one group.
     */
    public void setTimeZoneVisible(boolean visble) {
        this.timeZoneLayout.setVisibility(visble ? View.VISIBLE : View.GONE);
        this.summerTimeSwitchLayout.setVisibility(visble ? View.VISIBLE : View.GONE);
        this.summerTimeSelectLayout.setVisibility(visble ? View.VISIBLE : View.GONE);
        this.summerAutoTipText.setVisibility(visble ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills at most six buttons in list order; entries past the sixth are ignored. Buttons beyond
     * the list length are not hidden, so a list of 2 reveals buttons 1 and 2 and leaves buttons 3
     * to 6 as they were.
     */
    @Override
    public void setRenameOptions(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                this.renameButton1.setVisibility(View.VISIBLE);
                this.renameButton1.setText(list.get(i));
            } else if (i == 1) {
                this.renameButton2.setVisibility(View.VISIBLE);
                this.renameButton2.setText(list.get(i));
            } else if (i == 2) {
                this.renameButton3.setVisibility(View.VISIBLE);
                this.renameButton3.setText(list.get(i));
            } else if (i == 3) {
                this.renameButton4.setVisibility(View.VISIBLE);
                this.renameButton4.setText(list.get(i));
            } else if (i == 4) {
                this.renameButton5.setVisibility(View.VISIBLE);
                this.renameButton5.setText(list.get(i));
            } else if (i == 5) {
                this.renameButton6.setVisibility(View.VISIBLE);
                this.renameButton6.setText(list.get(i));
            }
        }

    }

    @Override
    public void setDateTimeTo(String str) {
        this.dateTimeToText.setText(str);
    }

    @Override
    public void setSummerTimeSwitch(boolean isSwitchSelect) {
        // Revealing the switch layout is what lets Next pass the check in onClick while in
        // AUTODSTV2 mode.
        this.summerTimeSwitchLayout.setVisibility(View.VISIBLE);
        this.summerTimeSelected = isSwitchSelect;
        // A false value only changes the switch when sourceFromCloud is set; in offset mode the
        // user's current switch state is kept.
        if (isSwitchSelect) {
            this.summerTimeSwitch.setSelected(true);
            this.summerTimeSelectLayout.setVisibility(View.GONE);
        } else if (CityHelper.getHelper().sourceFromCloud) {
            this.summerTimeSwitch.setSelected(false);
            this.summerTimeSelectLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setTimeFormatVisibility(int visibility) {
        this.timeFormatLayout.setVisibility(visibility);
    }

    @Override
    public String getDeviceName() {
        // Trimmed, and "" when the field has no text, so callers never get null.
        return this.deviceNameInput.getText() == null ? "" : this.deviceNameInput.getText().toString().trim();
    }

    @Override
    public void onBindFinished(boolean isSkipSaveBtn) {
        // Clears the shared zone-source flag before leaving, so later add flows start in offset
        // mode.
        CityHelper.getHelper().sourceFromCloud = false;
        DeviceAddInfo deviceAddInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        // Logs the bind step with the elapsed milliseconds since DeviceAddHelper.addStartTime,
        // along with the device serial, model and config mode.
        DeviceAddHelper.uploadAddStepLog(true, "", "deviceBind", "", "deviceBind", String.valueOf(System.currentTimeMillis() - DeviceAddHelper.addStartTime), DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn(), DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceModel(), DeviceAddManager.getInstance().getDeviceAddInfo().getCurConfigMode(), 8);
        String deviceId;
        // The cloud storage path needs all four conditions: a non-empty record-save-days value,
        // isSkipSaveBtn false, OEM cloud support and cloud storage enabled for the user. Within
        // it, scene mode wins over the vipStrategy check.
        if (!TextUtils.isEmpty(deviceAddInfo.getRecordSaveDays()) && !isSkipSaveBtn && OemConfigManager.getInstance().isCloudStorageSupported() && ProviderLocator.getUserProvider().isCloudStorageEnabled()) {
            deviceId = deviceAddInfo.getDeviceSn();
            ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            if (OemAppInitializer.getInstance().isSceneModeEnabled()) {
                AddFlowNavigator.showAddDeviceScene(this, deviceId, new ArrayList<>());
            } else if ("vipStrategy".equals(DeviceAddManager.getInstance().getDeviceAddInfo().getStrategyType())) {
                AddFlowNavigator.showFreeVipService(this);
            } else {
                AddFlowNavigator.showFreeCloudStorage(this);
            }
        } else {
            deviceId = deviceAddInfo.getDeviceSn();
            // The cached device may be null, so the SDR check tests it first. The chime check
            // receives the device as fetched.
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            if (device != null && device.hasAbility("SDR")) {
                // Devices with the SDR ability go to a confirmation step tagged "bindSuccess"
                // instead of leaving the flow.
                AddFlowNavigator.showProbreqAddConfirm(this, device.getDeviceId(), "bindSuccess");
            } else if (DeviceUtils.needLinkChime(device)) {
                Intent intent = new Intent(getActivity(), LinkChimeActivity.class);
                intent.putExtra("device_id", deviceId);
                startActivity(intent);
                // The finish event is posted after the chime screen starts, so the flow closes
                // while linking continues there.
                EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.FINISH_ADD_ACTION));
            } else if (OemAppInitializer.getInstance().isSceneModeEnabled()) {
                AddFlowNavigator.showAddDeviceScene(this, deviceId, new ArrayList<>());
            } else {
                // Default exit: the add flow is closed and the app returns home.
                EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.FINISH_ADD_ACTION));
                ProviderLocator.getAppProvider().goHome(getActivity());
            }
        }

    }

    @Override
    public String getTimeFormat() {
        // Trimmed text of the format row, "" if none; it is not checked against dateFormats.
        return this.timeFormatText.getText() == null ? "" : this.timeFormatText.getText().toString().trim();
    }

    @Override
    public void setTimeFormat(String format) {
        // Null or empty input falls back to the first dateFormats pattern.
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        timeFormatText.setText(format);
    }

    @Override
    public void setDeviceName(String deviceName) {
        // Empty names are ignored, so a blank presenter value never wipes what the user typed.
        if (!TextUtils.isEmpty(deviceName)) {
            this.deviceNameInput.setText(deviceName);
            // The field is re-read because the watcher may already have cleared what setText put
            // in; the cursor then goes to the end of the name.
            if (this.deviceNameInput.getText() != null && !TextUtils.isEmpty(this.deviceNameInput.getText().toString())) {
                this.deviceNameInput.setSelection(this.deviceNameInput.getText().toString().length());
            }
        }
    }

    @Override
    public void showDeviceImage(String dateImage) {
        ImageLoader.getInstance().displayImage(dateImage, this.devImage, ImageOptionsHelper.getDeviceImageOptions());
    }

    @Override
    public void setModifyPwdVisible(boolean visble) {
        this.modifyPwdText.setVisibility(visble ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimeZone(String loc) {
        this.timezoneUtcText.setText(loc);
    }

    @Override
    public void setModeValue(int mode) {
        this.mode = mode;
    }

    /**
     * Reads the switch view itself, not summerTimeSelected, so it reflects user taps as well as
     * presenter updates.
     */
    @Override
    public boolean isSummerTimeSelected() {
        return this.summerTimeSwitch.isSelected();
    }

    @Override
    public void setDateTimeFrom(String dateTime) {
        this.dateTimeFromText.setText(dateTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the presenter can handle the zone and summer-time pickers it
        // opened.
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // When time zone is unsupported, back is consumed and the presenter refreshes device state
        // instead. With a null presenter, the base class decides.
        if (this.presenter != null && !this.presenter.isTimeZoneSupported()) {
            this.presenter.refreshDeviceState(true);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            // In AUTODSTV2 mode the switch layout stays hidden until setSummerTimeSwitch runs, so
            // Next only shows a tip until then.
            if (this.presenter.isTimeZoneSupported() && this.summerTimeSwitchLayout.getVisibility() != View.VISIBLE) {
                this.showToast(R.string.summer_time_set_tip);
            } else {
                this.presenter.applySummerTime(this.mode);
            }
        } else if (id == R.id.add_device_time_zone) {
            this.presenter.openTimeZoneSelect();
        } else if (id == R.id.add_device_summer_time_select) {
            this.presenter.openSummerTimeSettings();
        } else if (id == R.id.add_device_summer_time_switch) {
            // The image is flipped first. In cloud mode with a presenter-set true selection the
            // method stops there, so the date range row is never shown.
            boolean summerSelectedStatus = !this.summerTimeSwitch.isSelected();
            this.summerTimeSwitch.setSelected(summerSelectedStatus);
            if (CityHelper.getHelper().sourceFromCloud && this.summerTimeSelected) {
                return;
            }

            if (summerSelectedStatus) {
                // Turning the switch on resets the summer-time range to the presenter defaults
                // before the row is shown.
                this.presenter.initSummerTimeDefaults();
                this.summerTimeSelectLayout.setVisibility(View.VISIBLE);
            } else {
                this.summerTimeSelectLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_motion_detect_tip) {
            boolean isSelected = this.motionDetectTipText.isSelected();
            this.motionDetectTipText.setSelected(!isSelected);
        } else if (id == R.id.add_device_arm_setting) {
            this.presenter.openDefenceSettings();
        } else if (id == R.id.bind_success_rename_1) {
            // The chosen suggestion goes through setText, so the input filters and leading-space
            // watcher still apply.
            this.deviceNameInput.setText(this.renameButton1.getText());
        } else if (id == R.id.bind_success_rename_2) {
            this.deviceNameInput.setText(this.renameButton2.getText());
        } else if (id == R.id.bind_success_rename_3) {
            this.deviceNameInput.setText(this.renameButton3.getText());
        } else if (id == R.id.bind_success_rename_4) {
            this.deviceNameInput.setText(this.renameButton4.getText());
        } else if (id == R.id.bind_success_rename_5) {
            this.deviceNameInput.setText(this.renameButton5.getText());
        } else if (id == R.id.bind_success_rename_6) {
            this.deviceNameInput.setText(this.renameButton6.getText());
        } else if (id == R.id.time_format_item) {
            showTimeFormatPicker();
        }
    }

    private void showTimeFormatPicker() {
        // Preselects the current format. For example, "dd-MM-yyyy" gives index 2, while empty text
        // gives 0; unknown text gives -1 from indexOf, which is reset to 0 below.
        int currentDateFormat = TextUtils.isEmpty(this.timeFormatText.getText().toString().trim()) ? 0 : this.dateFormats.indexOf(this.timeFormatText.getText().toString().trim());
        if (currentDateFormat < 0 || currentDateFormat >= this.dateFormats.size()) {
            currentDateFormat = 0;
        }

        // Each call replaces the stored dialog reference; dismissTimePicker only closes the latest
        // one.
        this.timePickerDialog = SingleWheelPickerRoundDialog.newInstance("", "", this.dateFormats, currentDateFormat);
        this.timePickerDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentDayValue = BindSuccessFragment.this.timePickerDialog.getSelectedIndex();
                // An out-of-range selection changes nothing and leaves the dialog open.
                if (currentDayValue >= 0 && currentDayValue < BindSuccessFragment.this.dateFormats.size()) {
                    BindSuccessFragment.this.timeFormatText.setText(BindSuccessFragment.this.dateFormats.get(currentDayValue));
                    BindSuccessFragment.this.dismissTimePicker();
                }

            }
        });
        this.timePickerDialog.show(this.getChildFragmentManager(), "SingleConfigActivity");
    }

    /**
     * Null-safe, and it clears the reference, so repeat calls do nothing.
     */
    public void dismissTimePicker() {
        if (this.timePickerDialog != null) {
            this.timePickerDialog.dismiss();
            this.timePickerDialog = null;
        }
    }
}
