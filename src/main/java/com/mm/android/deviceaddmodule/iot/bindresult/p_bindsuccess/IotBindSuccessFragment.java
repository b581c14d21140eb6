/*
 * Shows the screen that follows binding a single IoT device, where the user edits the device name
 * and sets the time zone and summer time before finishing. initViews binds the widgets, prepares
 * the protect-data tip (hidden at first) and attaches filters to the name field. initPresenter
 * then builds IotBindSuccessPresenterImpl, whose constructor at once fills the name, tip
 * visibility, default dates and time zone through the SummerTimeView setters. Clicks and activity
 * results go to the presenter. setSummerTimeSwitch is its final callback and decides whether to
 * post refresh events and go home.
 */
package com.mm.android.deviceaddmodule.iot.bindresult.p_bindsuccess;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.iot.presenter.IotBindSuccessPresenterImpl;
import com.mm.android.deviceaddmodule.iot.view.SummerTimePresenter;
import com.mm.android.deviceaddmodule.iot.view.SummerTimeView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.eventbus.event.BundleEvent;
import com.mm.android.mobilecommon.utils.MaxLengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

public class IotBindSuccessFragment extends BaseDevAddFragment implements SummerTimeView, View.OnClickListener{

    private SummerTimePresenter presenter;
    ClearEditText deviceNameInput;
    private TextView nextButton;
    ImageView summerTimeSwitch;
    private LinearLayout timeZoneLayout;
    private LinearLayout summerTimeSelectLayout;
    private TextView timeZoneText;
    private TextView summerStartText;
    private TextView summerEndText;
    /**
     * Cap passed to MaxLengthInputFilter for the device name field.
     */
    private final int maxNameLength = 20;
    private TextView protectDataTip;

    /**
     * Rule type passed to presenter.save; starts at 1 and changes when the presenter relays the
     * summer time picker's reply through setSummerTimeType.
     */
    int summerTimeType = 1;

    public static IotBindSuccessFragment newInstance() {
        IotBindSuccessFragment fragment = new IotBindSuccessFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        // The presenter's constructor immediately calls setDeviceId, setNextEnabled and the date
        // and time zone setters, so every widget field must already be bound.
        presenter = new IotBindSuccessPresenterImpl(this);
    }



    @Override
    protected void initViews(View view) {
        deviceNameInput = (ClearEditText)view.findViewById(R.id.device_name_input);
        nextButton = (TextView) view.findViewById(R.id.next);
        timeZoneLayout = (LinearLayout) view.findViewById(R.id.add_device_time_zone);
        summerTimeSwitch = (ImageView) view.findViewById(R.id.add_device_summer_time_switch);
        summerTimeSelectLayout = (LinearLayout) view.findViewById(R.id.add_device_summer_time_select);
        timeZoneText = (TextView) view.findViewById(R.id.add_device_timezone_utc);
        summerStartText = (TextView) view.findViewById(R.id.add_device_date_time_from);
        summerEndText = (TextView) view.findViewById(R.id.add_device_date_time_to);
        timeZoneLayout.setOnClickListener(this);
        summerTimeSelectLayout.setOnClickListener(this);
        summerTimeSwitch.setOnClickListener(this);
        protectDataTip = view.findViewById(R.id.protect_data_change_default_password_title);
        nextButton.setOnClickListener(this);
        // Stays hidden until the presenter calls setNextEnabled(true).
        protectDataTip.setVisibility(View.GONE);
        setProtectDataTip("" + getResources().getString(R.string.protect_data_change_default_password), getString(R.string.view_detail));

        // Android runs filters in array order. RegexInputFilter, built from the code point
        // pattern, sees each edit first, then MaxLengthInputFilter caps the name at maxNameLength.
        deviceNameInput.setFilters(new InputFilter[]{
                new RegexInputFilter("[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]"),
                new MaxLengthInputFilter(maxNameLength)
        });
    }



    /**
     * Joins the two strings into one text with two spans. The first is colored c41 without
     * underline and its click does nothing. The second is underlined in c10 and opens the
     * protect-data web page. Example: a 30-char tip plus a 4-char detail gives spans [0,30) and
     * [30,34). An empty part gets no span.
     */
    public void setProtectDataTip(String protectTip, String detailTip) {
        String totalTip = protectTip + detailTip;
        int protectTipLength = protectTip.length();
        SpannableString content = new SpannableString(totalTip);

        ClickableSpan nothingClickSpan = new ClickableSpan(){

            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.c41));
            }
        };
        if(!TextUtils.isEmpty(protectTip)){
            content.setSpan(nothingClickSpan, 0, protectTipLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ClickableSpan detailClickSpan = new ClickableSpan(){

            @Override
            public void onClick(View widget) {
                // Opens the URL supplied by the URL service in the shared web view activity, with
                // an empty title.
                Intent intent = CommonWebViewActivity.getStartIntent(getActivity(), "", ProviderLocator.getUrlService().getProtectDataUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.c10));
            }
        };
        if(!TextUtils.isEmpty(detailTip)){
            content.setSpan(detailClickSpan, protectTip.length(), protectTip.length() + detailTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protectDataTip.setText(content);
        // ClickableSpans receive taps only with LinkMovementMethod set, and the transparent
        // highlight color hides the press highlight on the link.
        protectDataTip.setMovementMethod(LinkMovementMethod.getInstance());
        protectDataTip.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    public void setSummerTimeTo(String time) {
        summerEndText.setText(time);
    }

    @Override
    public String getSummerTimeText() {
        // Returns the trimmed device name input, which the presenter's saveDeviceName uses as the
        // new name; a blank entry becomes empty and is rejected there.
        return deviceNameInput.getText().toString().trim();
    }

    @Override
    public void setSummerTimeSwitch(boolean isModified) {
        // The presenter passes true when the typed name matched the old name. This method returns
        // without posting or navigating only when four things hold: a record-save-days value is
        // cached, the name was changed, protect data is supported by the configuration, and it is
        // enabled for the user. Every other case posts the refresh and protect-data events and
        // goes home.
        if (!TextUtils.isEmpty(DeviceAddManager.getInstance().getDeviceInfoCache().getRecordSaveDays())) {
            if(!isModified && OemConfigManager.getInstance().isProtectDataSupported() && ProviderLocator.getUserService().isProtectDataEnabled()){
            }else{
                EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.FORCE_REFREASH_DEVICE_MANAGER));

                EventBus.getDefault().post(new BundleEvent(BundleEvent.EVENT_PROTECT_DATA_SETTING));

                ProviderLocator.getAppService().goHome(getActivity());
            }
        }else{
            EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.FORCE_REFREASH_DEVICE_MANAGER));

            EventBus.getDefault().post(new BundleEvent(BundleEvent.EVENT_PROTECT_DATA_SETTING));

            ProviderLocator.getAppService().goHome(getActivity());
        }

    }

    @Override
    public void setDeviceId(String deviceId) {
        // An empty id leaves the field as it is. Otherwise the cursor moves to the end of the new
        // text so typing appends to it.
        if(TextUtils.isEmpty(deviceId)){
            return;
        }
        deviceNameInput.setText(deviceId);
        if(!TextUtils.isEmpty(deviceNameInput.getText().toString())){
            deviceNameInput.setSelection(deviceNameInput.getText().toString().length());
        }
    }

    @Override
    public void setNextEnabled(boolean isEnabled) {
        // Only toggles the protect-data tip; the presenter passes
        // DeviceAddHelper.isShowProtectDataTip for the cached device.
        protectDataTip.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimeZoneText(String timezone) {
        timeZoneText.setText(timezone);
    }

    @Override
    public void setSummerTimeType(int type) {
        this.summerTimeType = type;
    }

    @Override
    public boolean isSummerTimeEnabled() {
        // The presenter reads this when saving; the switch's selected state is the only record of
        // summer time being on.
        return summerTimeSwitch.isSelected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, which acts only on RESULT_OK replies to request
        // codes 150 and 151.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            presenter.save(summerTimeType);
        } else if (v.getId() == R.id.add_device_time_zone) {
            presenter.openTimeZoneSelector();
        } else if (v.getId() == R.id.add_device_summer_time_select) {
            presenter.openSummerTimeSettings();
        } else if (v.getId() == R.id.add_device_summer_time_switch) {
            // Turning the switch on resets the dates to the presenter's defaults before showing
            // the row. Turning it off only hides the row, so the last dates stay until the switch
            // is next turned on.
            boolean selected = !summerTimeSwitch.isSelected();
            summerTimeSwitch.setSelected(selected);
            if (selected) {
                presenter.loadDefaults();
                summerTimeSelectLayout.setVisibility(View.VISIBLE);
            } else {
                summerTimeSelectLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_iot_bind_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceAddHelper.updateTitleMode(DeviceAddHelper.TitleMode.BLANKALL);
    }


    @Override
    public void setSummerTimeFrom(String time) {
        summerStartText.setText(time);
    }
}
