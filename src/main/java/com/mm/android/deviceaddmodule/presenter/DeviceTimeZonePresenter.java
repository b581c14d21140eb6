/*
 * Drives the screen shown after a device is bound. On construction it reads the cached device-add
 * info and fills the view with the device name, image and type tip, then fetches the device list.
 * The user picks a time-zone city and summer-time range in routed activities, which return through
 * onActivityResult under request codes 150 and 151. applySummerTime then uploads the time zone,
 * renames the device and sets the time format. The two sync flags let the rename and time-format
 * replies share one progress dialog. The view is held weakly, and every asynchronous reply checks
 * that it is still present and active before touching it.
 */
package com.mm.android.deviceaddmodule.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.deviceaddmodule.R;
import com.mm.android.deviceaddmodule.contract.BindSuccessPresenter;
import com.mm.android.deviceaddmodule.contract.BindSuccessView;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.manager.DeviceAddManager;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Suppresses the lint warning for the anonymous MessageHandler subclasses created in the methods
 * below.
 */
@SuppressLint({"HandlerLeak"})
public class DeviceTimeZonePresenter implements BindSuccessPresenter {
    // Taken from the cached default name, or from the provider's stored device name when the
    // default is empty.
    String deviceName;
    DeviceAddInfo deviceInfo;
    // Range strings in the "MM-dd HH:mm" shape used by initSummerTimeDefaults. They are replaced
    // by a picked city's DST range or by the summer-time activity result.
    String summerTimeFrom;
    String summerTimeTo;
    // Held weakly so the presenter does not keep the view alive; each reply handler re-checks
    // get() and isViewActive().
    WeakReference<BindSuccessView> viewRef;
    // Set once loadDeviceInfo has filled the view. It gates isTimeZoneSupported,
    // refreshChannelState and the time-zone upload in applySummerTime.
    boolean initialized = false;
    // -1 means no city is known yet; while it stays -1, applySummerTime skips the time-zone
    // upload.
    private int cityIndex = -1;
    int summerTimeType;

    // Each flag is set when its reply arrives; the reply that finds the other flag already true
    // closes the progress dialog.
    boolean timeFormatSynced = false;
    boolean summerTimeSynced = false;

    // loadDeviceInfo runs straight away, so the view must already accept calls when the presenter
    // is built.
    public DeviceTimeZonePresenter(BindSuccessView view) {
        viewRef = new WeakReference<>(view);
        loadDeviceInfo();
    }

    // Left-pads with zeros up to width and never truncates: width 2 turns 5 into "05", while 123
    // stays "123" because the loop bound goes negative.
    private void appendPadded(StringBuilder sb, int width, int decimal) {
        String dec = Integer.toString(decimal);
        for (int i = 0; i < width - dec.length(); ++i) {
            sb.append("0");
        }
        sb.append(dec);
    }

    // offset is in milliseconds, and dividing by 60000 gives minutes despite the variable name.
    // For example, 19800000 ms gives 330 minutes, so 330/60 = 5 and 330%60 = 30, producing
    // "GMT+05:30". For -18000000 ms the result is -300, so the sign becomes '-' and the output is
    // "GMT-05:00".
    private String formatOffset(boolean isGmt, boolean isColon, int offset) {
        char sign = '+';
        int hour = offset / 60000;
        if (hour < 0) {
            sign = '-';
            hour = -hour;
        }

        StringBuilder builder = new StringBuilder(9);
        if (isGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendPadded(builder, 2, hour / 60);
        if (isColon) {
            builder.append(':');
        }
        appendPadded(builder, 2, hour % 60);
        return builder.toString();
    }

    // Uses the raw offset, so daylight saving in effect on the phone is not included.
    private String getLocalGmtOffset() {
        return formatOffset(true, true, TimeZone.getDefault().getRawOffset());
    }

    // Shows the dialog before the request; the reply closes it and either passes the List in obj
    // to the view (what == 1) or toasts the error mapped from arg1.
    private void subscribeDeviceEvents() {
        viewRef.get().showProgressDialog();
        MessageHandler stateHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }
                viewRef.get().cancelProgressDialog();
                if (message.what == 1) {
                    List devinfo = (List) message.obj;
                    viewRef.get().showDeviceList(devinfo);
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtil.getErrorResId(message.arg1));
                }
            }
        };
        DeviceAddManager.getInstance().queryDeviceList(stateHandler);
    }

    // The request code 151 and the bundle keys match the ones read back in onActivityResult.
    private void openSummerTimeActivity(Activity activity, String summerTimeFrom, String summerTimeTo, String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("SUMMER_TIME_FROM", summerTimeFrom);
        bundle.putString("SUMMER_TIME_TO", summerTimeTo);
        ARouter.getInstance().build("/DHDeviceModule/activity/SummerTimeActivity").with(bundle).navigation(activity, 151);
    }

    // Expects the device-add cache to hold an entry, since its fields are read directly.
    private void loadDeviceInfo() {
        deviceInfo = DeviceAddManager.getInstance().getDeviceInfoCache();
        deviceName = deviceInfo.getDeviceDefaultName();
        if (TextUtils.isEmpty(deviceName)) {
            DHDevice deviceInfo1 = ProviderLocator.getDeviceProvider().getDevice(deviceInfo.getDeviceSn());
            if (deviceInfo1 != null && !TextUtils.isEmpty(deviceInfo1.getName())) {
                deviceName = deviceInfo1.getName();
            }
        }
        viewRef.get().setDeviceName(deviceName);
        showDeviceImage();
        initialized = true;

        subscribeDeviceEvents();
        viewRef.get().showDeviceTypeTip(DeviceAddHelper.getDeviceTypeTip(deviceInfo));
    }

    // An empty name only shows a toast. applySummerTime still calls syncTimeFormat afterwards.
    private void saveDevice() {
        String deviceId = DeviceAddManager.getInstance().getDeviceInfoCache().getDeviceSn();
        String inputName = viewRef.get().getDeviceName();
        if (TextUtils.isEmpty(inputName)) {
            viewRef.get().showToastInfo(R.string.device_manager_input_device_name);
            return;
        }
        viewRef.get().showProgressDialog();
        // Cleared before the request so a time-format reply arriving first does not close the
        // dialog while the rename is still pending.
        summerTimeSynced = false;
        final String finalDeviceId = deviceId;
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message message) {
                // The flag is set before the view check, so it still records that the reply
                // arrived after the view is gone. The progress dialog is cancelled by whichever of
                // this and the time-format reply comes second, or by this reply on an error.
                summerTimeSynced = true;
                // 异步回调后,判断当前是否可以进行UI交互,不可以则返回
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }
                if (timeFormatSynced){
                    viewRef.get().cancelProgressDialog();
                }

                // On success, the name is written to the device provider only when the reply's
                // Boolean is true. The device state is refreshed either way.
                if (message.what == 1) {
                    if ((Boolean) message.obj) {
                        ProviderLocator.getDeviceProvider().updateDeviceName(finalDeviceId, inputName);
                    }
                    refreshDeviceState(false);
                } else {
                    viewRef.get().cancelProgressDialog();
                    viewRef.get().showToastInfo(ErrorMessageUtil.getErrorResId(message.arg1));
                }
            }
        };
        DeviceAddManager.getInstance().modifyDeviceName(deviceId, "", inputName, messageHandler);
    }

    // A device without the TimeFormat ability counts as already synced, so the rename reply alone
    // closes the dialog. A null deviceInfo still goes on to send the request.
    private void syncTimeFormat() {
        if (deviceInfo != null && !deviceInfo.hasAbility("TimeFormat")) {
            timeFormatSynced = true;
            return;
        }
        timeFormatSynced = false;

        String deviceId = DeviceAddManager.getInstance().getDeviceInfoCache().getDeviceSn();
        viewRef.get().showProgressDialog();
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message message) {
                timeFormatSynced = true;
                // 异步回调后,判断当前是否可以进行UI交互,不可以则返回
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }
                if (summerTimeSynced){
                    viewRef.get().cancelProgressDialog();
                }

                if (message.what == 1) {
                    boolean is24Format = (Boolean) message.obj;
                }
            }
        };

        // Sends whatever time format the view currently has selected.
        ProviderLocator.getDeviceSettingProvider().setTimeFormat(deviceId, viewRef.get().getTimeFormat(), messageHandler);
    }

    // Image keys are tried in a fixed priority order. If none matches, an empty URL is passed to
    // the view. If there is no introduction info or image map, the view's image is left untouched.
    private void showDeviceImage() {
        DeviceIntroductionInfo introductionInfo = deviceInfo.getDevIntroductionInfo();
        if (introductionInfo == null || introductionInfo.getImageInfos() == null) {
            return;
        }

        HashMap<String, String> imageInfos = introductionInfo.getImageInfos();
        String imageUrl = "";
        if (imageInfos.containsKey("WifiModeFinishDeviceImage")) {
            imageUrl = imageInfos.get("WifiModeFinishDeviceImage");
        } else if (imageInfos.containsKey("SoftAPModeResultPromptImage")) {
            imageUrl = imageInfos.get("SoftAPModeResultPromptImage");
        } else if (imageInfos.containsKey("LocationModeFinishDeviceImage")) {
            imageUrl = imageInfos.get("LocationModeFinishDeviceImage");
        }
        viewRef.get().setDeviceImage(imageUrl);
    }

    // After the network check passes, every path ends by renaming the device and syncing the time
    // format. This happens even when the time-zone upload is skipped because nothing is
    // initialized, the time zone is unsupported, or no city is chosen.
    @Override
    public void applySummerTime(int type) {
        if (!NetworkUtils.isNetworkAvailable()) {
            viewRef.get().showToastInfo(R.string.mobile_common_bec_common_network_exception);
            return;
        }

        String deviceId = DeviceAddManager.getInstance().getDeviceInfoCache().getDeviceSn();
        if (initialized && isTimeZoneSupported() && cityIndex != -1) {
            CityHelper.City city = CityHelper.getHelper().getCityByIndex(viewRef.get().getContextInfo(), cityIndex);
            String uploadStartTime = "";
            String uploadEndTime = "";
            if (viewRef.get().isSummerTimeOpen()) {
                // Type 1 sends the range strings with seconds appended, e.g. "03-01 00:00" becomes
                // "03-01 00:00:00". Type 2 converts them with DateUtils.formatUploadTime. Any
                // other type with summer time on uploads nothing.
                if (type == 1) {

                    // A range of "03-01 00:00" to "03-01 01:00" differs by exactly 3600000 ms,
                    // which is within the limit, so it is rejected unless the city data came from
                    // the cloud.
                    if (Math.abs(DateUtils.parseSummerTime(summerTimeFrom) - DateUtils.parseSummerTime(summerTimeTo)) <= 60 * 60 * 1000 && !CityHelper.getHelper().sourceFromCloud) {//开始时间和结束时间相差不超过一小时
                        viewRef.get().showToastInfo(R.string.device_manager_summer_time_rule);
                        return;
                    }
                    ProviderLocator.getDeviceSettingProvider().setTimeZone(deviceId, String.valueOf(type), cityIndex, city.timeZoneIndex, viewRef.get().isSummerTimeOpen(), summerTimeFrom + ":00", summerTimeTo + ":00", city.isAutoSummerTime());
                } else if (type == 2) {
                    uploadStartTime = DateUtils.formatUploadTime(summerTimeFrom);
                    uploadEndTime = DateUtils.formatUploadTime(summerTimeTo);
                    LogUtils.debug("", "uploadStartTime--" + uploadStartTime + "---uploadEndTime---" + uploadEndTime);
                    ProviderLocator.getDeviceSettingProvider().setTimeZone(deviceId, String.valueOf(type), cityIndex, city.timeZoneIndex, viewRef.get().isSummerTimeOpen(), uploadStartTime, uploadEndTime, city.isAutoSummerTime());
                }
            } else {
                uploadStartTime = "";
                uploadEndTime = "";
                ProviderLocator.getDeviceSettingProvider().setTimeZone(deviceId, String.valueOf(type), cityIndex, city.timeZoneIndex, viewRef.get().isSummerTimeOpen(), uploadStartTime, uploadEndTime, city.isAutoSummerTime());
            }
        }

        saveDevice();
        syncTimeFormat();
    }

    @Override
    public void openTimeZoneSelect() {
        // The view's context must be an Activity for the cast; a null context ends the call.
        Activity activity = (Activity) viewRef.get().getContextInfo();
        if (activity == null) {
            return;
        }

        DeviceAddInfo deviceInfo = DeviceAddManager.getInstance().getDeviceInfoCache();
        String title = activity.getString(R.string.mobile_common_device_timezone);
        if (deviceInfo.hasAbility("AUTODSTV2")) {
            title = activity.getString(R.string.summer_time_area_zone);
        }
        // Passes the current cityIndex, which may be -1, as AREA_INDEX. The picker's result
        // returns under request code 150.
        ARouter.getInstance().build("/DHDeviceModule/activity/TimeZoneSelectActivity").withInt("AREA_INDEX", cityIndex).
                withString("title", title).navigation(activity, 150);
    }

    // Defaults to a range from 1 March to 1 November at midnight. The same values are pushed to
    // the view so it matches the fields.
    @Override
    public void initSummerTimeDefaults() {
        summerTimeFrom = "03-01 00:00";
        summerTimeTo = "11-01 00:00";

        viewRef.get().setSummerTimeStart(summerTimeFrom);
        viewRef.get().setSummerTimeEnd(summerTimeTo);
    }

    @Override
    public void openSummerTimeSettings() {
        Activity activity = (Activity) viewRef.get().getContextInfo();
        // The current fields are what the summer-time activity opens with, so it shows a picked
        // city's DST range if one was applied.
        openSummerTimeActivity(activity, summerTimeFrom, summerTimeTo, deviceInfo.getDeviceSn());
    }

    // Every reply that finds the view active closes the dialog and toasts on failure.
    // onDeviceInfoRefreshed is called in both cases with the flag passed in, which saveDevice sets
    // to false.
    @Override
    public void refreshDeviceState(boolean isTimeZoneSetted) {
        viewRef.get().showProgressDialog();

        String deviceId = DeviceAddManager.getInstance().getDeviceInfoCache().getDeviceSn();
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }
                viewRef.get().cancelProgressDialog();

                if (1 == message.what) {
                    // 请求设备数据成功
                } else {
                    // 请求设备数据失败
                    viewRef.get().showToastInfo(ErrorMessageUtil.getErrorResId(message.arg1));
                }
                viewRef.get().onDeviceInfoRefreshed(isTimeZoneSetted);
            }
        };
        ProviderLocator.getDeviceProvider().refreshDeviceInfo(deviceId, messageHandler);
    }

    // Ignored until initialization. A failed refresh only closes the dialog, with no toast and no
    // change in visibility.
    @Override
    public void refreshChannelState() {
        if (!initialized) {
            return;
        }
        viewRef.get().showProgressDialog();

        String deviceId = DeviceAddManager.getInstance().getDeviceInfoCache().getDeviceSn();
        MessageHandler messageHandler = new MessageHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }
                viewRef.get().cancelProgressDialog();
                if (1 == message.what) {
                    // 请求设备数据成功
                    updateChannelVisibility();
                }

            }
        };

        ProviderLocator.getDeviceProvider().refreshDeviceInfo(deviceId, messageHandler);
    }

    // substring(3) drops the "GMT" prefix, so "+05:30" is matched against each city's zone text.
    // The first match sets cityIndex as a side effect and returns "(zone text)name". With no
    // match, it returns "" and cityIndex is left unchanged.
    @Override
    public String matchTimeZoneByOffset() {
        String strGmtOffset = getLocalGmtOffset();
        String timeZoned = "";

        List<CityHelper.City> cities = CityHelper.getHelper().getCityList(viewRef.get().getContextInfo());
        for (CityHelper.City city : cities) {
            if (CityHelper.getHelper().getTimeZoneText(city).contains(strGmtOffset.substring(3))) {
                cityIndex = city.getId();
                timeZoned = StringUtils2.concat("(", CityHelper.getHelper().getTimeZoneText(city), ")", city.getName());
                break;
            }
        }

        return timeZoned;
    }

    // False before initialization, and also for P2P devices, for access-point add mode, and for
    // model DS11 (compared case-insensitively).
    @Override
    public boolean isTimeZoneSupported() {
        return !(!initialized || deviceInfo.isP2PDev() || deviceInfo.getCurDeviceAddType() == DeviceAddInfo.DeviceAddType.AP || "DS11".equalsIgnoreCase(deviceInfo.getDeviceCodeModel()));
    }

    // Channel "0" is the one updateChannelVisibility checks before showing the defence entry.
    @Override
    public void openDefenceSettings() {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceInfo.getDeviceSn());
        bundle.putString("channel_id", "0");
        ARouter.getInstance().build("/DHDeviceModule/activity/DefenceSettingActivity").
                with(bundle).
                navigation(viewRef.get().getContextInfo());
    }

    // The defence entry is visible only when all four conditions hold: paas access, exactly one
    // channel, a cached channel "0", and alarm support on that channel. Otherwise it is GONE.
    public void updateChannelVisibility() {
        DHChannel channel0 = ProviderLocator.getDeviceProvider().getChannel(deviceInfo.getDeviceSn(), "0");
        boolean isPaas = deviceInfo.getAccessType().equalsIgnoreCase("paas");
        boolean isSingleChannel = deviceInfo.getChannelNum() == 1;

        if (isPaas && isSingleChannel && channel0 != null && ProviderLocator.getAlarmProvider().isDefenceSupported(channel0)) {
            viewRef.get().setDefenceVisibility(View.VISIBLE);
        } else {
            viewRef.get().setDefenceVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave every field unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 150:
                // A missing "CITY" extra ends handling with nothing changed.
                CityHelper.City city = (CityHelper.City) data.getSerializableExtra("CITY");
                if (city == null) {
                    return;
                }

                cityIndex = city.getId();
                viewRef.get().setTimeZone(StringUtils2.concat("(", CityHelper.getHelper().getTimeZoneText(city), ")", city.getName()));

                // Summer time is offered only when both DST ends are present. Without them, the
                // previous range fields are kept but marked unavailable.
                if (!TextUtils.isEmpty(city.dstStart) && !TextUtils.isEmpty(city.dstEnd)) {
                    summerTimeFrom = city.dstStart;
                    summerTimeTo = city.dstEnd;
                    viewRef.get().setSummerTimeAvailable(true);
                } else {
                    viewRef.get().setSummerTimeAvailable(false);
                }

                DeviceAddInfo addInfo = DeviceAddManager.getInstance().getDeviceInfoCache();
                // Only when both abilities are present does the view switch to format index 0 and
                // receive the city's own time format.
                if (addInfo.hasAbility("TimeFormat") && addInfo.hasAbility("AUTODSTV2")) {
                    viewRef.get().selectTimeFormat(0);
                    viewRef.get().setCityTimeFormat(city.timeFormat);
                }
                break;
            case 151:
                summerTimeFrom = data.getStringExtra("SUMMER_TIME_FROM");
                summerTimeTo = data.getStringExtra("SUMMER_TIME_TO");
                // Defaults to -1 when the activity returns no type. The values are stored so the
                // next openSummerTimeSettings and applySummerTime use them.
                summerTimeType = data.getIntExtra("SUMMER_TIME_TYPE", -1);

                viewRef.get().setSummerTimeStart(summerTimeFrom);
                viewRef.get().setSummerTimeEnd(summerTimeTo);
                viewRef.get().setSummerTimeType(summerTimeType);
                break;


        }
    }
}
