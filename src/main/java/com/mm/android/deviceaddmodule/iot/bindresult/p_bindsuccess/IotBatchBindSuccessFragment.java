/*
 * Shows the screen that follows binding a batch of devices. It displays a colored count of the
 * cached batch list and the section icon, plus time zone and summer time controls. initPresenter
 * builds a TimeSettingPresenter. Clicks and activity results are forwarded to it, and it pushes
 * texts and the summer time type back through the TimeSettingView setters. The on/off state of
 * summer time lives only in the switch image's selected state, and the reported type waits here
 * until Next hands it to save. onDataLoaded posts a forced device-manager refresh and returns to
 * the home screen.
 */
package com.mm.android.deviceaddmodule.iot.bindresult.p_bindsuccess;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.base.BaseDevAddFragment;
import com.mm.android.deviceaddmodule.event.DeviceAddEvent;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.iot.presenter.TimeSettingPresenterImpl;
import com.mm.android.deviceaddmodule.iot.view.TimeSettingPresenter;
import com.mm.android.deviceaddmodule.iot.view.TimeSettingView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.DisplayUtil;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

public class IotBatchBindSuccessFragment extends BaseDevAddFragment implements TimeSettingView, View.OnClickListener {

    private TimeSettingPresenter presenter;
    private TextView nextButton;
    private ImageView deviceIcon;
    private LinearLayout timeZoneLayout;
    private ImageView summerTimeSwitch;
    private LinearLayout summerTimeSelectLayout;
    private TextView timeZoneText;
    private TextView summerStartText;
    private TextView summerEndText;
    private TextView successCountText;
    /**
     * Rule type passed to presenter.save when Next is tapped; starts at 1 and is replaced each
     * time the presenter calls setSummerTimeType.
     */
    int summerTimeType = 1;

    /**
     * Reads the icon URL from DeviceAddManager's shared cache, and a null URL leaves the image
     * view as it is. Glide crops the image to a 120dp square, converted to pixels for this
     * screen's density, and shows the default icon until the load finishes.
     */
    private void loadDeviceIcon() {
        String url = DeviceAddManager.getInstance().getDeviceInfoCache().getSectionIcon();
        if (url == null) {
            return;
        }
        Glide.with(IotBatchBindSuccessFragment.this)
                .load(url)
                .centerCrop()
                .override(DisplayUtil.dpToPx(getResources(), 120), DisplayUtil.dpToPx(getResources(), 120))
                .placeholder(R.drawable.iot_icon_default)
                .into(deviceIcon);
    }

    /**
     * The arguments bundle stays empty because the screen reads its data from DeviceAddManager's
     * cache, not from arguments.
     */
    public static IotBatchBindSuccessFragment newInstance() {
        IotBatchBindSuccessFragment fragment = new IotBatchBindSuccessFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void initPresenter() {
        presenter = new TimeSettingPresenterImpl(this);
        // Both helpers write into views, so successCountText and deviceIcon must already be bound
        // by initViews when this runs.
        showSuccessCount();
        loadDeviceIcon();
    }

    /**
     * The count is the size of the cached batch list. The color span covers the whole count, at the
     * index where "%s" stood in the template. Without "%s", no color is applied.
     */
    @SuppressLint("StringFormatMatches")
    private void showSuccessCount() {
        String successStr = getString(R.string.add_device_devices_add_success);
        int argIndex = successStr.indexOf("%s");
        int count = DeviceAddManager.getInstance().getDeviceInfoCache().getBatchList().size();
        // Example: the template "%s devices added" gives argIndex 0, and with 12 cached devices
        // the text becomes "12 devices added", so the span covers indexes 0 to 2. The index stays
        // correct only while nothing before "%s" changes length when formatted.
        SpannableString ss = new SpannableString(String.format(successStr, count));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#13C69A"));
        if (argIndex >= 0) {
            ss.setSpan(colorSpan, argIndex, argIndex + String.valueOf(count).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        successCountText.setText(ss);
    }

    @Override
    protected void initViews(View view) {
        nextButton = (TextView) view.findViewById(R.id.next);
        deviceIcon = (ImageView) view.findViewById(R.id.iv_device_icon);
        timeZoneLayout = (LinearLayout) view.findViewById(R.id.add_device_time_zone);
        summerTimeSwitch = (ImageView) view.findViewById(R.id.add_device_summer_time_switch);
        summerTimeSelectLayout = (LinearLayout) view.findViewById(R.id.add_device_summer_time_select);
        timeZoneText = (TextView) view.findViewById(R.id.add_device_timezone_utc);
        summerStartText = (TextView) view.findViewById(R.id.add_device_date_time_from);
        summerEndText = (TextView) view.findViewById(R.id.add_device_date_time_to);
        successCountText = (TextView) view.findViewById(R.id.tv_success_count);
        // Every clickable control routes to onClick, which tells them apart by view id.
        timeZoneLayout.setOnClickListener(this);
        summerTimeSelectLayout.setOnClickListener(this);
        summerTimeSwitch.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void setSummerTimeTo(String time) {
        summerEndText.setText(time);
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
    public void onDataLoaded() {
        DeviceAddManager.getInstance().getDeviceInfoCache();
        // Posts a forced-refresh event for the device manager before handing control to the app
        // service's goHome.
        EventBus.getDefault().post(new DeviceAddEvent(DeviceAddEvent.FORCE_REFREASH_DEVICE_MANAGER));
        ProviderLocator.getAppService().goHome(getActivity());
    }

    @Override
    public boolean isSummerTimeEnabled() {
        // Nothing else stores whether summer time is on, so this selected state is what the
        // presenter reads.
        return summerTimeSwitch.isSelected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the presenter unfiltered, and the presenter decides which request
        // codes it handles.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            // Sends the type most recently reported by the presenter, not a value read from the
            // screen.
            presenter.save(summerTimeType);
        } else if (v.getId() == R.id.add_device_time_zone) {
            presenter.openTimeZoneSelector();
        } else if (v.getId() == R.id.add_device_summer_time_select) {
            presenter.openSummerTimeSettings();
        } else if (v.getId() == R.id.add_device_summer_time_switch) {
            // Flips the switch. Turning it on asks the presenter to load defaults before showing
            // the date row. Turning it off only hides the row, so the shown dates remain.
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
        return inflater.inflate(R.layout.fragment_iot_batch_bind_success, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stays null until initPresenter has run, so release is skipped in that case.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceAddHelper.updateTitleMode(DeviceAddHelper.TitleMode.QUESTION_MARK);
    }


    @Override
    public void setSummerTimeFrom(String time) {
        summerStartText.setText(time);
    }
}
