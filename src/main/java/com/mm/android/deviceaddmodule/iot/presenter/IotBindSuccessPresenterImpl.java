/*
 * Drives the single-device bind success screen. On construction it loads the name, protect-tip
 * visibility, default summer dates and time zone into the view. On save it sends time zone and
 * summer time settings, renames the device if the name changed, updates the device state and then
 * lets the view finish. The chain runs save, saveDeviceName, finishBinding,
 * view.setSummerTimeSwitch, and the last two steps wait on MessageHandler callbacks.
 * summerTimeStart, summerTimeEnd and cityId are shared by the loaders, onActivityResult and save,
 * and the view is held only through a WeakReference.
 */
package com.mm.android.deviceaddmodule.iot.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.iot.view.SummerTimePresenter;
import com.mm.android.deviceaddmodule.iot.view.SummerTimeView;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHIot;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TimeZone;

public class IotBindSuccessPresenterImpl implements SummerTimePresenter {

    WeakReference<SummerTimeView> viewRef;
    /**
     * Set from the summer time picker's reply and pushed to the view; save uses the type the view
     * passes in rather than this field.
     */
    int summerTimeType = 1;
    /**
     * Name loaded at start; saveDeviceName compares the typed name with it to decide whether a
     * rename is needed.
     */
    String deviceName;
    DeviceAddInfo deviceInfo;
    String summerTimeStart;
    String summerTimeEnd;
    /**
     * Set by findTimeZoneText or the time zone picker; stays 0 when no city matches the current
     * offset.
     */
    private int cityId;

    public IotBindSuccessPresenterImpl(SummerTimeView view) {
        viewRef = new WeakReference<>(view);
        // Runs while the view is still being set up, so every view setter called from initData
        // must already work.
        initData();
    }

    private void initData() {
        deviceInfo = DeviceAddManager.getInstance().getDeviceInfoCache();
        deviceName = deviceInfo.getDeviceDefaultName();
        // Falls back to the device service's IoT record when the cache has no default name; if
        // both are empty, setDeviceId ignores the empty value.
        if (TextUtils.isEmpty(deviceName)) {
            DHIot dhIot = ProviderLocator.getDeviceService().getIotDevice(deviceInfo.getDeviceSn());
            if (dhIot != null && !TextUtils.isEmpty(dhIot.getName())) {
                deviceName = dhIot.getName();
            }
        }
        viewRef.get().setDeviceId(deviceName);

        viewRef.get().setNextEnabled(DeviceAddHelper.isShowProtectDataTip(deviceInfo));
        loadDefaults();
        showTimeZone();
    }

    @Override
    public void save(int type) {
        if (!NetworkUtils.isNetworkAvailable()) {
            viewRef.get().showToastInfo(R.string.mobile_common_bec_common_network_exception);
            return;
        }
        DeviceAddInfo conf = DeviceAddManager.getInstance().getDeviceInfoCache();
        String deviceSn = conf.getDeviceSn();
        String productId = conf.getProductId();
        if (viewRef.get().isSummerTimeEnabled()) {
            // Type 1 sends the picker strings with ":00" appended, and type 2 converts them with
            // DateUtils.toUploadFormat. With summer time on and any other type, no settings call
            // is made but the rename step still runs.
            if (type == 1) {
                long start = DateUtils.toTimeMillis(summerTimeStart);
                long end = DateUtils.toTimeMillis(summerTimeEnd);
                // Rejects ranges whose parsed ends are one hour (3600000 ms) or less apart, in
                // either order, and stops before the rename.
                if (Math.abs(end - start) <= 3600000) {
                    viewRef.get().showToastInfo(R.string.device_manager_summer_time_rule);
                    return;
                } else {
                    ProviderLocator.getDeviceSettingService().setTimeZoneAndSummerTime(productId, deviceSn, type,
                            cityId, viewRef.get().isSummerTimeEnabled(), summerTimeStart + ":00", summerTimeEnd + ":00");
                }
            } else if (type == 2) {
                String summerTimeStartOrg = DateUtils.toUploadFormat(summerTimeStart);
                String summerTimeEndOrg = DateUtils.toUploadFormat(summerTimeEnd);

                LogUtils.debug("", "uploadStartTime--" + summerTimeStartOrg + "---uploadEndTime---" + summerTimeEndOrg);

                ProviderLocator.getDeviceSettingService().setTimeZoneAndSummerTime(productId, deviceSn, type,
                        cityId, viewRef.get().isSummerTimeEnabled(), summerTimeStartOrg, summerTimeEndOrg);
            }
        } else {
            // With summer time off, both dates are sent as empty strings.
            ProviderLocator.getDeviceSettingService().setTimeZoneAndSummerTime(productId, deviceSn, type, cityId,
                    viewRef.get().isSummerTimeEnabled(), "", "");
        }
        // Runs as soon as the settings call returns, without waiting on any result from it.
        saveDeviceName();
    }

    @Override
    public void openTimeZoneSelector() {
        Activity activity = (Activity) viewRef.get().getContextInfo();
        if (activity == null) {
            return;
        }
        // Request code 150 is matched in onActivityResult, and the current cityId is sent under
        // AREA_INDEX.
        ARouter.getInstance().build("/DHDeviceModule/activity/TimeZoneSelectActivity").withInt("AREA_INDEX", cityId).withString("title", activity.getString(R.string.mobile_common_device_timezone)).navigation(activity, 150);
    }

    private void showTimeZone() {
        viewRef.get().setTimeZoneText(findTimeZoneText(getUtcOffsetText()));
    }

    private String getUtcOffsetText() {
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset leaves out daylight saving, so the matched text reflects standard time.
        return formatUtcOffset(true, true, timeZone.getRawOffset());
    }

    private String findTimeZoneText(String utcOffsetText) {
        String timezone = "";
        List<CityHelper.City> cities = CityHelper.getHelper().getCityList(viewRef.get().getContextInfo());
        for (CityHelper.City city : cities) {
            String tz = CityHelper.getHelper().getTimeZoneText(city);
            // substring(3) drops the leading "GMT", so "GMT+08:00" becomes "+08:00". The first
            // city whose time zone text contains it sets cityId, and no match returns an empty
            // string.
            if (tz.contains(utcOffsetText.substring(3))) {
                cityId = city.getId();
                timezone = StringUtils2.concat("(", CityHelper.getHelper().getTimeZoneText(city), ")", city.getName());
                break;
            }
        }
        return timezone;
    }

    /**
     * Example: -18000000 ms gives -300 minutes, then sign '-', hours 05 and minutes 00, so the
     * text is "GMT-05:00". Leftover seconds are dropped by integer division, and a capacity of 9
     * fits the longest form.
     */
    private String formatUtcOffset(boolean includeGmt, boolean includeColon, int offset) {
        int minutes = offset / 60000;
        char sign;
        if (minutes < 0) {
            sign = '-';
            minutes = -minutes;
        } else {
            sign = '+';
        }
        StringBuilder sb = new StringBuilder(9);
        if (includeGmt) {
            sb.append("GMT");
        }
        sb.append(sign);
        appendPadded(sb, 2, minutes / 60);
        if (includeColon) {
            sb.append(':');
        }
        appendPadded(sb, 2, minutes % 60);
        return sb.toString();
    }

    /**
     * Pads on the left with zeros up to numDigits, so 5 becomes "05"; a value already that long or
     * longer is appended unchanged.
     */
    private void appendPadded(StringBuilder sb, int numDigits, int value) {
        String intStr = Integer.toString(value);
        int i = 0;
        while (i < numDigits - intStr.length()) {
            sb.append("0");
            i++;
        }
        sb.append(intStr);
    }

    @Override
    public void loadDefaults() {
        // Called at start and each time the view's switch turns on, so any picked dates are
        // replaced.
        summerTimeStart = "03-01 00:00";
        summerTimeEnd = "11-01 00:00";
        viewRef.get().setSummerTimeFrom(summerTimeStart);
        viewRef.get().setSummerTimeTo(summerTimeEnd);
    }

    @Override
    public void openSummerTimeSettings() {
        Activity activity = (Activity) viewRef.get().getContextInfo();
        // Sends the current dates and device serial in the bundle, and the reply returns under
        // request code 151.
        openSummerTimeActivity(activity, summerTimeStart, summerTimeEnd, deviceInfo.getDeviceSn());
    }

    private void openSummerTimeActivity(Activity activity, String from, String to, String sn) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", sn);
        bundle.putString("SUMMER_TIME_FROM", from);
        bundle.putString("SUMMER_TIME_TO", to);
        ARouter.getInstance().build("/DHDeviceModule/activity/SummerTimeActivity").with(bundle).navigation(activity, 151);
    }


    public void saveDeviceName() {
        final String deviceSn = DeviceAddManager.getInstance().getDeviceInfoCache().getDeviceSn();
        final String productId = DeviceAddManager.getInstance().getDeviceInfoCache().getProductId();
        LogUtils.info("225650", "modifyDevName........deviceSn" + deviceSn);
        LogUtils.info("225650", "modifyDevName........productId" + productId);
        final String newName = viewRef.get().getSummerTimeText();

        if (TextUtils.isEmpty(newName)) {
            viewRef.get().showToastInfo(R.string.device_manager_input_device_name);
            return;
        }

        // An unchanged name skips the rename call and finishes with isModified true.
        if (newName.equals(deviceName)) {
            finishBinding(true);
            return;
        }

        viewRef.get().showProgressDialog();
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The reply may arrive after the screen has gone, so nothing is touched unless the
                // view is still held and active.
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }
                viewRef.get().cancelProgressDialog();
                if (msg.what == 1) {
                    // On success, a true msg.obj also updates the device service's copy of the
                    // name. finishBinding runs either way.
                    if ((Boolean) msg.obj) {
                        ProviderLocator.getDeviceService().updateIotDeviceName(deviceSn, productId, newName);
                    }
                    finishBinding(false);
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1));
                }
            }
        };

        DeviceAddManager.getInstance().modifyDeviceName(deviceSn, productId, newName, handler);
    }

    public void finishBinding(final boolean isModified) {
        viewRef.get().showProgressDialog();
        DeviceAddInfo conf = DeviceAddManager.getInstance().getDeviceInfoCache();
        final String deviceSn = conf.getDeviceSn();
        final String productId = conf.getProductId();

        // Sends state "0" for the device. After the reply, setSummerTimeSwitch is called whether
        // the update succeeded or not, with an error toast first on failure.
        ProviderLocator.getDeviceService().updateIotDeviceState(deviceSn, productId, "0", new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }
                viewRef.get().cancelProgressDialog();
                if (1 != msg.what) {
                    viewRef.get().showToastInfo(ErrorMessageUtil.getErrorMessage(msg.arg1));
                }
                viewRef.get().setSummerTimeSwitch(isModified);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker leaves all state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 151:
                summerTimeStart = data.getStringExtra("SUMMER_TIME_FROM");
                summerTimeEnd = data.getStringExtra("SUMMER_TIME_TO");
                // A missing type extra yields -1, which save treats as neither type 1 nor 2.
                summerTimeType = data.getIntExtra("SUMMER_TIME_TYPE", -1);
                viewRef.get().setSummerTimeFrom(summerTimeStart);
                viewRef.get().setSummerTimeTo(summerTimeEnd);
                viewRef.get().setSummerTimeType(summerTimeType);
                break;
            case 150:
                CityHelper.City city = (CityHelper.City) data.getSerializableExtra("CITY");

                // Keeps the picked city's id for the next save and shows it in the same
                // "(zone)name" form that findTimeZoneText builds.
                cityId = city.getId();
                String timezone = StringUtils2.concat("(", CityHelper.getHelper().getTimeZoneText(city), ")", city.getName());
                viewRef.get().setTimeZoneText(timezone);
                break;
            default:
                break;
        }
    }
}
