/*
 * Drives a time-zone and summer-time settings screen through a TimeSettingView that it reaches
 * only by a weak reference. The constructor reads the batch of device ids from DeviceAddManager,
 * loads default summer-time bounds and picks the first city whose time-zone text contains the
 * phone's raw GMT offset. The time-zone and summer-time screens are opened with request codes 150
 * and 151, and onActivityResult copies what they return into fields. save then sends those fields
 * for every device in the batch and starts a request whose MessageHandler closes the progress
 * dialog; release cancels that handler.
 */
package com.mm.android.deviceaddmodule.iot.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.iot.view.TimeSettingPresenter;
import com.mm.android.deviceaddmodule.iot.view.TimeSettingView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.TimeZone;

public class TimeSettingPresenterImpl implements TimeSettingPresenter {
    /**
     * Device ids from DeviceAddManager. save uses all of them, and openSummerTimeSettings uses
     * only the first.
     */
    private ArrayList<String> batchList;
    private MessageHandler callback;
    private String summerTimeFrom;
    /**
     * Replaced by the SUMMER_TIME_TYPE result extra, or -1 when that extra is missing. It is only
     * passed to the view; save uses its own type argument.
     */
    private int summerTimeType = 1;
    private String summerTimeTo;
    /**
     * City id sent by save and passed as AREA_INDEX. It is 0 until findTimeZoneDisplay matches a
     * city or the time-zone screen returns one.
     */
    private int timeZoneId;
    WeakReference<TimeSettingView> viewRef;

    public TimeSettingPresenterImpl(TimeSettingView timeSettingView) {
        this.viewRef = new WeakReference<>(timeSettingView);
        // initData writes to the view, so viewRef must be assigned before this call.
        initData();
    }

    /**
     * Left-pads value with zeros to at least numDigits digits and never cuts longer values: (2, 5)
     * gives "05", and (2, 123) gives "123".
     */
    private void appendPadded(StringBuilder sb, int numDigits, int value) {
        String num = Integer.toString(value);
        for (int i = 0; i < numDigits - num.length(); i++) {
            sb.append("0");
        }
        sb.append(num);
    }

    // Formats a raw offset in milliseconds as e.g. "GMT+08:00"
    private String formatGmtOffset(boolean withGmt, boolean withColon, int offsetMillis) {
        char sign;
        // Integer division drops any part below a minute. For example, -19800000 ms gives -330
        // minutes, so the sign is '-', the hours are 5 and the minutes 30, giving "GMT-05:30".
        int offsetMinutes = offsetMillis / 60000;
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        } else {
            sign = '+';
        }
        // A capacity of 9 fits the longest usual form, "GMT+08:00".
        StringBuilder time = new StringBuilder(9);
        if (withGmt) {
            time.append("GMT");
        }
        time.append(sign);
        // Hours above 99 would print in full, because appendPadded never cuts digits.
        appendPadded(time, 2, offsetMinutes / 60);
        if (withColon) {
            time.append(':');
        }
        appendPadded(time, 2, offsetMinutes % 60);
        return time.toString();
    }

    private String getLocalGmtOffset() {
        // getRawOffset leaves out daylight saving, so the standard offset is matched even during
        // summer time.
        return formatGmtOffset(true, true, TimeZone.getDefault().getRawOffset());
    }

    private void refreshTimeZone() {
        this.viewRef.get().setTimeZoneText(findTimeZoneDisplay(getLocalGmtOffset()));
    }

    private String findTimeZoneDisplay(String offset) {
        // Cities are checked in CityHelper's order and the first match wins. As a side effect it
        // also sets timeZoneId.
        for (CityHelper.City city : CityHelper.getHelper().getCityList(this.viewRef.get().getContext())) {
            String timeZoneText = CityHelper.getHelper().getTimeZoneText(city);
            // substring(3) strips "GMT", so "GMT+08:00" is searched as "+08:00". If no city
            // matches, "" is returned and timeZoneId keeps its old value.
            if (timeZoneText.contains(offset.substring(3))) {
                this.timeZoneId = city.getId();
                return StringUtils2.concat("(", CityHelper.getHelper().getTimeZoneText(city), ")", city.getName());
            }
        }
        return "";
    }

    @Override
    public void save(int type) {
        // When offline, nothing is sent and no request is started.
        if (!NetworkUtils.isNetworkAvailable()) {
            this.viewRef.get().showToastInfo(R.string.mobile_common_bec_common_network_exception);
            return;
        }
        String productId = DeviceAddManager.getInstance().getDeviceAddInfo().getProductId();
        ArrayList<String> batchIds = getBatchList();
        if (!this.viewRef.get().isSummerTimeEnabled()) {
            // With summer time off, empty start and end times are sent whatever the type.
            setTimeZone(productId, batchIds, type, this.timeZoneId, this.viewRef.get().isSummerTimeEnabled(), "", "");
        } else if (type == 1) {
            long fromMillis = DateUtils.parseToMillis(this.summerTimeFrom);
            // start and end of summer time must be more than an hour apart
            if (Math.abs(DateUtils.parseToMillis(this.summerTimeTo) - fromMillis) <= 3600000) {
                this.viewRef.get().showToastInfo(R.string.device_manager_summer_time_rule);
                return;
            }
            // ":00" appends seconds, so the default "03-01 00:00" is sent as "03-01 00:00:00".
            setTimeZone(productId, batchIds, type, this.timeZoneId, this.viewRef.get().isSummerTimeEnabled(), this.summerTimeFrom + ":00", this.summerTimeTo + ":00");
        } else if (type == 2) {
            // Type 2 converts both bounds with DateUtils.formatForUpload and skips the one-hour
            // gap check.
            String uploadStartTime = DateUtils.formatForUpload(this.summerTimeFrom);
            String uploadEndTime = DateUtils.formatForUpload(this.summerTimeTo);
            LogUtils.debug("", "uploadStartTime--" + uploadStartTime + "---uploadEndTime---" + uploadEndTime);
            setTimeZone(productId, batchIds, type, this.timeZoneId, this.viewRef.get().isSummerTimeEnabled(), uploadStartTime, uploadEndTime);
        }
        // Reached after every branch above that does not return. That includes any other type with
        // summer time on, where nothing is sent but the request still runs.
        requestTimeSettings();
    }

    private void openSummerTimeActivity(Activity activity, String begin, String end, String batchId) {
        Bundle args = new Bundle();
        args.putString("device_id", batchId);
        args.putString("SUMMER_TIME_FROM", begin);
        args.putString("SUMMER_TIME_TO", end);
        // Request code 151 is the one handled by the summer-time branch of onActivityResult.
        ARouter.getInstance().build("/DHDeviceModule/activity/SummerTimeActivity").with(args).navigation(activity, 151);
    }

    @Override
    public void openTimeZoneSelector() {
        Activity activity = (Activity) this.viewRef.get().getContext();
        // Without a context there is no navigation and no result.
        if (activity == null) {
            return;
        }
        // Sends the current timeZoneId as AREA_INDEX. The chosen city comes back under request
        // code 150.
        ARouter.getInstance().build("/DHDeviceModule/activity/TimeZoneSelectActivity").withInt("AREA_INDEX", this.timeZoneId).withString("title", activity.getString(R.string.mobile_common_device_timezone)).navigation(activity, 150);
    }

    @Override
    public void loadDefaults() {
        // These defaults are also loaded by the constructor. Calling this later overwrites bounds
        // returned by the summer-time screen.
        this.summerTimeFrom = "03-01 00:00";
        this.summerTimeTo = "11-01 00:00";
        this.viewRef.get().setSummerTimeFrom(this.summerTimeFrom);
        this.viewRef.get().setSummerTimeTo(this.summerTimeTo);
    }

    @Override
    public void openSummerTimeSettings() {
        // Needs a non-empty batch list, because get(0) throws on an empty one.
        openSummerTimeActivity((Activity) this.viewRef.get().getContext(), this.summerTimeFrom, this.summerTimeTo, this.batchList.get(0));
    }

    private void initData() {
        // The batch list is read first, then the default bounds are set, then the time zone is
        // looked up.
        this.batchList = DeviceAddManager.getInstance().getDeviceAddInfo().getBatchList();
        loadDefaults();
        refreshTimeZone();
    }

    public ArrayList<String> getBatchList() {
        return this.batchList;
    }

    @Override
    public void release() {
        Cancelable cancelable = this.callback;
        if (cancelable != null) {
            cancelable.cancel();
            // Clearing the field makes a second release do nothing.
            this.callback = null;
        }
    }

    public void requestTimeSettings() {
        this.viewRef.get().showProgressDialog();
        // Each call replaces the field, so release cancels only the handler from the latest call.
        this.callback = new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                // Whatever message arrives, the dialog is closed and the view is told the data has
                // loaded.
                TimeSettingPresenterImpl.this.viewRef.get().cancelProgressDialog();
                TimeSettingPresenterImpl.this.viewRef.get().onDataLoaded();
            }
        };
        ProviderLocator.getRequestProvider().request(this.callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and so are request codes other than 150 and
        // 151.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 150) {
                if (requestCode == 151) {
                    this.summerTimeFrom = data.getStringExtra("SUMMER_TIME_FROM");
                    this.summerTimeTo = data.getStringExtra("SUMMER_TIME_TO");
                    this.summerTimeType = data.getIntExtra("SUMMER_TIME_TYPE", -1);
                    this.viewRef.get().setSummerTimeFrom(this.summerTimeFrom);
                    this.viewRef.get().setSummerTimeTo(this.summerTimeTo);
                    this.viewRef.get().setSummerTimeType(this.summerTimeType);
                    return;
                }
                return;
            }
            // Expects the time-zone screen to return a serializable City under the CITY extra.
            CityHelper.City city = (CityHelper.City) data.getSerializableExtra("CITY");
            this.timeZoneId = city.getId();
            this.viewRef.get().setTimeZoneText(StringUtils2.concat("(", CityHelper.getHelper().getTimeZoneText(city), ")", city.getName()));
        }
    }

    /** Sets the time zone and summer time of each device of the batch. */
    private static void setTimeZone(String productId, java.util.List<String> deviceIds, int type, int timeZoneId,
                                    boolean summerTimeEnabled, String start, String end) {
        // Each device in the batch gets the same settings in its own call. An empty batch sends
        // nothing.
        for (String deviceId : deviceIds) {
            ProviderLocator.getDeviceNetProvider().setTimeZoneAndSummerTime(productId, deviceId, type, timeZoneId, summerTimeEnabled, start, end);
        }
    }
}
