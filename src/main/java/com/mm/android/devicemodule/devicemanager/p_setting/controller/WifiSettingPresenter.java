/*
 * Presents a device's WLAN settings row: it shows the current Wi-Fi name, opens the Wi-Fi list for
 * online devices and starts an offline reconfiguration through the device-add flow for offline
 * ones. bindDevice is the shared setup: it stores the device, derives isOnline from its status,
 * sets visibility, arguments, title and icon, and creates the model. loadData fills the value
 * either from cached device fields for low-power devices or from a queryDeviceShare reply, and
 * stores the CurWifiInfo in the builder extras. onClick forwards those extras to
 * DeviceWifiListActivity, onActivityResult writes the returned info back, and release cancels both
 * handlers and frees the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.p_networkconfig.DeviceWifiListActivity;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.eventbus.event.WifiChangeEvent;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.oemconfigmodule.config.OemConfig;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.android.arouter.launcher.ARouter;

public class WifiSettingPresenter<T extends ControlView, F extends DeviceModel> extends BaseSettingPresenter<T> {
    protected DHDevice device;
    /**
     * isOnline stays false when no device is bound, which sends onClick down the offline path and
     * makes loadData return early.
     */
    protected boolean isOnline;
    /**
     * The model stays null unless bindDevice runs to its end.
     */
    protected F model;
    protected LifecycleHandler wifiInfoCallback;
    public WifiSettingPresenter(T viewRef, DHDevice device) {
        super(viewRef);
        this.bindDevice(device);
    }

    /**
     * The channel's owning device is looked up and the row is hidden when DeviceUtils reports
     * Wi-Fi settings hidden; a null channel leaves the builder untouched and no device bound.
     */
    public WifiSettingPresenter(T viewRef, DHChannel channel) {
        super(viewRef);
        if(channel == null){
            return;
        }

        DHDevice device = ProviderLocator.getDeviceProvider().getDevice(channel.getDeviceId());
        boolean visible = !DeviceUtils.isWifiSettingHidden(device);
        builder.setVisible(visible);
        if(!visible){
            return;
        }

        this.bindDevice(device);
    }

    /**
     * Opens the device-add flow in offline configuration mode, passing the device's model, IMEI
     * and id together with the decrypted code and password.
     */
    private void openDeviceAdd(String cloudNo, String cloudPwd) {
        ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity")
                .withString("device_model_name_param", device.getDeviceModel())
                .withString("device_imei_param", device.getImei())
                .withSerializable("device_param", device.getDeviceId())
                .withString("sc_code_param", cloudNo)
                .withString("device_pwd_param", cloudPwd)
                .withBoolean("offline_config_param", true).navigation(viewRef.get().getContextInfo());
    }

    /**
     * Handler for the capability query made by the offline branch of onClick.
     */
    LifecycleHandler alertCallback;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 209 matches the startActivityForResult call in onClick.
        if (requestCode == 209) {
            if (resultCode == Activity.RESULT_OK&&data!=null) {
                CurWifiInfo wifiInfo = (CurWifiInfo) data.getSerializableExtra("DEVICE_CURRENT_WIFI_INFO");
                if(wifiInfo != null){
                    // The returned info is stored even when its link is disabled, but the SSID is
                    // shown only for an enabled link, so otherwise the previous value text stays.
                    builder.getExtras().putSerializable(
                            "DEVICE_CURRENT_WIFI_INFO", wifiInfo);
                    if(wifiInfo.isLinkEnable()){
                        builder.setValue(wifiInfo.getSSID());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(isOnline){
            LogUtils.debug("100001", "网络配置 showLCAlertDialog() online");
            // Online devices in low-power mode get a notice dialog and the Wi-Fi list is not
            // opened.
            if(device != null && DeviceUtils.isLowPowerMode(device.getPowerStatus())){
                showAlertDialog(viewRef.get().getContextInfo().getString(R.string.common_notice),
                        viewRef.get().getContextInfo().getString(R.string.device_low_batter_mode),
                        viewRef.get().getContextInfo().getString(R.string.common_i_know),
                        true, new LCAlertDialog.AlertButtonListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog alertDialog, int which, boolean isChecked) {
                                LogUtils.debug("100001", "showLCAlertDialog()");
                            }
                        });
                return;
            }
            Intent intent = new Intent(viewRef.get().getContextInfo(), DeviceWifiListActivity.class);
            // The extras carry DEVICE_CURRENT_WIFI_INFO when a loadData reply has already stored
            // it.
            intent.putExtras(builder.getExtras());
            ((Activity) viewRef.get().getContextInfo()).startActivityForResult(intent, 209);
        }else {
            // A new tap cancels the previous capability handler before starting another query.
            if(alertCallback != null){
                alertCallback.cancel();
                alertCallback = null;
            }
            alertCallback = new LifecycleHandler(viewRef) {
                @Override
                protected void handleBusiness(Message msg) {
                    LogUtils.debug("100001", "网络配置 showLCAlertDialog()");

                    // Failures whose BusinessException code is 3071 show a toast for the error
                    // code in msg.arg1; other failures show nothing.
                    if(msg.what != 1){
                        Object obj = msg.obj;
                        if(obj instanceof BusinessException &&
                                ((BusinessException)obj).errorCode == 3071){
                            viewRef.get().showToast(ErrorMessageUtil.getErrorResId(msg.arg1));
                        }
                    }

                    // openDeviceAdd runs after every reply, success or failure: on failure or null
                    // info the code stays empty, and the password stays empty when the device has
                    // none.
                    DeviceLabelInfo info = null;
                    String cloudNo = "";
                    String cloudPwd = "";
                    if(msg.what == 1){
                        info = (DeviceLabelInfo) msg.obj;
                        if(info != null){
                            // The code is decrypted with the OEM secret key and the label's device
                            // id, and an empty or null result becomes an empty string.
                            cloudNo = StringUtils2.decrypt(OemConfig.getInstance().getSecretKey(), info.getCode(), info.getDeviceId());
                            if (TextUtils.isEmpty(cloudNo)) {
                                cloudNo = "";
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(device.getDevicePassword())) {
                        cloudPwd = StringUtils2.decrypt(OemConfig.getInstance().getSecretKey(), device.getDevicePassword(), device.getDeviceId());
                    }
                    openDeviceAdd(cloudNo, cloudPwd);
                }

                @Override
                protected void onStart() {
                    // A progress dialog covers the capability query instead of the row's loading
                    // state.
                    viewRef.get().showProgressDialog();
                }

                @Override
                public void onFinish() {
                    viewRef.get().hideProgressDialog();
                }
            };
            model.queryDeviceCapability(device.getDeviceId(), alertCallback);
        }
    }

    @Override
    public void loadData() {
        // Offline devices are not queried and keep their current value.
        if (!isOnline) {
            return;
        }
        if (null != wifiInfoCallback) {
            wifiInfoCallback.cancel();
            wifiInfoCallback = null;
        }

        // Low power devices are not queried; the cached SSID is shown instead
        String powerStatus = device.getPowerStatus();
        if(DeviceUtils.isLowPowerMode(powerStatus)){
            // For a repeater the SSID is split on "-" and its last segment is looked up as a
            // device id; for example "ABC-123" looks up "123", and an SSID without "-" is used
            // whole. The value changes only when that device is found.
            if ("true".equalsIgnoreCase(device.getIsRepeater())) {
                String currentSSID = device.getWifiSsId();
                String[] currentSSIDArr = currentSSID.split("-");
                DHDevice mainDevice =
                        ProviderLocator.getDeviceProvider().getDevice(currentSSIDArr[currentSSIDArr.length - 1]);
                if (null != mainDevice) {
                    builder.setValue(mainDevice.getName());
                }
            } else {
                builder.setValue(device.getWifiSsId());
            }
            return;
        }
        // The handler ignores replies while the view is inactive. On success with an enabled link
        // it posts a WifiChangeEvent carrying the repeater flag. For a repeater the main device's
        // name replaces the SSID in both the value and the stored info, so the Wi-Fi list shows
        // the name. A disabled link posts no event and keeps the value, but the info is still
        // stored; a failed query shows the load-failed text.
        wifiInfoCallback = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(!viewRef.get().isViewActive()){
                    return;
                }
                if(msg.what == 1){
                    CurWifiInfo wifiInfo = (CurWifiInfo) msg.obj;
                    if(wifiInfo.isLinkEnable()){
                        if("true".equalsIgnoreCase(wifiInfo.getIsRepeater())){
                            EventBus.getDefault().post(new WifiChangeEvent(true));
                            String currentSSID = wifiInfo.getSSID();
                            String[] currentSSIDArr = currentSSID.split("-");
                            DHDevice mainDevice = ProviderLocator.getDeviceProvider().getDevice(currentSSIDArr[currentSSIDArr.length - 1]);
                            if(mainDevice != null){
                                builder.setValue(mainDevice.getName());
                                wifiInfo.setSSID(mainDevice.getName());
                            }
                        }else{
                            EventBus.getDefault().post(new WifiChangeEvent(false));
                            builder.setValue(wifiInfo.getSSID());
                        }
                    }
                    if(builder.getExtras() != null){
                        builder.getExtras().putSerializable("DEVICE_CURRENT_WIFI_INFO", wifiInfo);
                    }
                }else{
                    builder.setValue(viewRef.get().getContextInfo().getString(R.string.device_manager_load_failed));
                }
            }

            @Override
            protected void onStart() {
                onLoadStart();
            }

            @Override
            public void onFinish() {
                onLoadFinish();
            }
        };
        // The reply goes to wifiInfoCallback, whose onStart and onFinish drive the row's loading
        // state.
        model.queryDeviceShare(device.getDeviceId(), wifiInfoCallback);
    }

    @Override
    public void release() {
        // Both handlers are cancelled and emptied before the model is released, so no late reply
        // reaches the builder.
        if(null != wifiInfoCallback) {
            wifiInfoCallback.cancel();
            wifiInfoCallback.removeCallbacksAndMessages(null);
            wifiInfoCallback = null;
        }
        if(null != alertCallback) {
            alertCallback.cancel();
            alertCallback.removeCallbacksAndMessages(null);
            alertCallback = null;
        }
        if (null != model) {
            model.release();
            model = null;
        }
    }

    /**
     * A null device leaves the row as it is and no model is created.
     */
    protected void bindDevice(DHDevice device){
        this.device = device;
        if(device == null){
            return;
        }
        boolean visible = true;
        // Any status other than "offline", ignoring case, counts as online; offline devices stay
        // visible, while online devices need the WLAN ability.
        isOnline = !"offline".equalsIgnoreCase(device.getStatus());
        if(isOnline){
            if(!device.hasAbility("WLAN")){
                visible = false;
            }
        }

        builder.setVisible(visible);
        if(!visible){
            return;
        }

        // Devices that only show status get an online or offline marker; other devices get the
        // DHDEVICE_INFO argument and an arrow.
        if(DeviceUtils.isStatusOnlyDevice(device)){
            if(isOnline){
                builder.setShowOnline(true);
            }else{
                builder.setShowOffline(true);
            }
        }else{
            Bundle bundle = new Bundle();
            bundle.putSerializable("DHDEVICE_INFO", device);
            builder.setArguments(bundle);
            builder.setArrowVisible(true);
        }
        builder.setTitle(viewRef.get().getContextInfo().getString(R.string.wlan));
        builder.setIconRes(R.drawable.dsetting_icon_ds_wifi);
        // The model is created last, so a hidden row never gets one.
        model = (F) new DeviceSettingModel();
    }
}
