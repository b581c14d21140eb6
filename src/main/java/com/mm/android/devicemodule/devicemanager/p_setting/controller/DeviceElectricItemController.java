/*
 * Drives one power-level row in a device settings list for an accessory, a channel or a whole
 * device. Each constructor decides through the inherited builder whether the row is visible, sets
 * title and icon, and, where the row is usable, stores the parent device, child id and child type.
 * initData creates the model and a lifecycle-bound handler, then picks a query or a locally
 * computed value from that child type and the device kind; the handler renders each reply into the
 * row value. onDestroy cancels the handler and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.annotation.SuppressLint;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.deviceutils.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class DeviceElectricItemController<T extends ControlView> extends BaseSettingPresenter<T> {

    /**
     * device, childId and childType stay null when a constructor returns early; initData then
     * takes its last branch.
     */
    protected DHDevice device;
    protected String childId;
    protected Constants.ChildType childType;
    protected DeviceModel deviceModel;
    protected LifecycleHandler queryHandler;

    /**
     * Visible when the AP has the ElecInfo ability or is a SmartLock; the switch shows only while
     * the AP is online.
     */
    public DeviceElectricItemController(T controlView, DHAp ap) {
        super(controlView, ap.getDeviceId());
        boolean visible;
        visible = ap.hasAbility("ElecInfo") || DHAp.ApType.SmartLock.name().equalsIgnoreCase(ap.getApType());
        builder.setVisible(visible);
        if(!visible){
            return;
        }
        builder.setTitle(viewRef.get().getContext().getString(R.string.device_setting_battery_level));
        builder.setIcon(R.drawable.dsetting_icon_ds_batteryp);
        builder.setShowSwitch(!DeviceUtils.isApOffline(ap));

        device = ap.getDhDevice();
        childId = ap.getApId();
        childType = Constants.ChildType.AP;
    }

    /**
     * Needs power support on the device or channel (or an accessory, hub or IPC device) plus the
     * configure function; shared channels without configure permission are shown disabled and keep
     * childType null.
     */
    public DeviceElectricItemController(T controlView, DHChannel channel) {
        super(controlView, channel.getDeviceId());
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        boolean isSupportElec = device.hasAbility("Electric") || channel.hasAbility("Electric")
                || DeviceUtils.isAccessory(device) || DeviceUtils.isHub(device) || DeviceUtils.isIpc(device);
        boolean visible = isSupportElec && DeviceHelper.hasChannelFunction(channel, DHDevice.Function.configure.name());
        builder.setVisible(visible);
        if(!visible){
            return;
        }
        builder.setTitle(viewRef.get().getContext().getString(R.string.device_setting_battery_level));
        builder.setIcon(R.drawable.dsetting_icon_ds_batteryp);
        boolean isShared = channel.isShared() && !DeviceUtils.hasFunctionPermission(channel, DHDevice.Function.configure.name());
        builder.setShowSwitch(!DeviceUtils.isChannelOffline(device, channel));
        builder.setDisabled(isShared);
        if(isShared){
            return;
        }

        this.device = device;
        this.childId = channel.getChannelId();
        this.childType = Constants.ChildType.CHANNEL;
    }

    /**
     * Visible only when the device is online and has the Electric ability; childType is never set,
     * so initData queries by the inherited deviceId.
     */
    public DeviceElectricItemController(T controlView, DHDevice device) {
        super(controlView, device.getDeviceId());
        boolean visible = !device.isOffline() && device.hasAbility("Electric");
        builder.setVisible(visible);
        if(!visible){
            return;
        }
        this.device = device;
        builder.setTitle(viewRef.get().getContext().getString(R.string.device_setting_battery_level));
        builder.setIcon(R.drawable.dsetting_icon_ds_batteryp);
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initData() {
        deviceModel = new DeviceSettingModel();
        // onStart and onStop wrap each request with the loading indicator.
        queryHandler = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void onStart() {
                showLoading();
            }

            @Override
            protected void onMessage(Message msg) {
                // Replies arriving after the view became inactive are ignored.
                if (!viewRef.get().isViewActive())
                    return;
                LogUtils.info("DeviceElectricItemController - deviceEletricInfo res: " + msg.what);
                if (msg.what == 1) {
                    Object obj = msg.obj;
                    if(obj instanceof DeviceEletricInfo){
                        DeviceEletricInfo deviceEletricInfo = (DeviceEletricInfo) obj;
                        int electric = deviceEletricInfo.getMinElectric();
                        LogUtils.info("DeviceElectricItemController - deviceEletricInfo: " + deviceEletricInfo.toString());
                        updateElectricText(deviceEletricInfo);
                    }else{
                        // Older results carry only a plain electric value
                        int electric = (Integer) obj;
                        LogUtils.info("DeviceElectricItemController - electric: " + electric);
                        // A negative plain value shows the no-electric text; 73 shows "73%".
                        if (electric < 0) {
                            builder.setValue(viewRef.get().getContext().getString(R.string.device_manager_no_electric));
                        } else builder.setValue(electric + "%");
                    }
                } else {
                    // Any what other than 1 counts as a failed load.
                    builder.setValue(viewRef.get().getContext().getString(R.string.device_manager_load_failed));
                }
            }

            @Override
            public void onStop() {
                hideLoading();
            }
        };
        LogUtils.info("DeviceElectricItemController - mChildType: " + childType);

        // AP rows query by device and AP id; channel rows choose by device kind: hubs by channel
        // id, IPCs and locks by device id through one of two queries depending on status light
        // support.
        if (childType == Constants.ChildType.AP) {
            deviceModel.queryDeviceTime(device.getDeviceId(), childId, queryHandler);
        } else if(childType == Constants.ChildType.CHANNEL) {
            if (DeviceUtils.isHub(device)) {
                deviceModel.queryDeviceLog(device.getDeviceId(), childId, queryHandler);
            } else if (DeviceUtils.isIpc(device) || DeviceUtils.isLock(device)) {
                if (DeviceHelper.isSupportStatusLight()) {
                    deviceModel.queryDeviceStatusLight(device.getDeviceId(), queryHandler);
                } else {
                    deviceModel.queryDeviceSchedule(device.getDeviceId(), queryHandler);
                }
            } else {
                // Other channel devices get a disabled row; while power status is on, the value
                // comes from the cached device fields with no request.
                builder.setEnabled(false);
                if (DeviceUtils.isPowerStatusOn(device.getPowerStatus())) {
                    DeviceEletricInfo deviceEletricInfo = new DeviceEletricInfo();
                    deviceEletricInfo.setAlkElec(device.getAlkElec());
                    deviceEletricInfo.setElectric(device.getElectric());
                    deviceEletricInfo.setLitElec(device.getLitElec());
                    deviceEletricInfo.setType(device.getElectricType());
                    int electric = deviceEletricInfo.getMinElectric();
                    if (electric < 0) {
                        builder.setValue(viewRef.get().getContext().getString(R.string.device_manager_no_electric));
                    } else builder.setValue(electric + "%");
                } else {
                    deviceModel.queryDeviceSchedule(deviceId, queryHandler);
                }
            }
        }else {
            // Reached when childType is null: whole-device rows and rows whose constructor
            // returned early.
            deviceModel.queryDeviceSchedule(deviceId, queryHandler);
        }
    }

    /**
     * Tests supply types in a fixed order: battery, adapter, battery with adapter, solar, then
     * anything else. Battery caps the minimum level at 100 (130 shows "100%", 45 shows "45%") and
     * shows negatives as abnormal; adapter always shows direct power; the rest show "100%" at 100
     * or more, else a charging or not-charging text.
     */
    private void updateElectricText(DeviceEletricInfo info) {
        int electric = info.getMinElectric();
        if(info.isBattery()){
            if(electric >= 100){
                builder.setValue("100%");
            }else if (electric >= 0){
                builder.setValue(electric + "%");
            }else{
                builder.setValue(viewRef.get().getContext().getString(R.string.common_abnormal));
            }
        }else if(info.isAdapter()){
            builder.setValue(viewRef.get().getContext().getString(R.string.device_direct_power_supply));
        }else if(info.isBatteryAdapter()){
            if(electric >= 100){
                builder.setValue("100%");
            }else{
                builder.setValue(viewRef.get().getContext().getString(R.string.device_charging));
            }
        }else if(info.isSolarCharging()){
            if(electric >= 100){
                builder.setValue("100%");
            }else{
                builder.setValue(viewRef.get().getContext().getString(R.string.device_charging));
            }
        }else{
            if(electric >= 100){
                builder.setValue("100%");
            }else{
                builder.setValue(viewRef.get().getContext().getString(R.string.device_no_charging));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The handler is cancelled and its pending messages dropped so a late reply cannot update
        // a destroyed view; the model is released afterwards.
        super.onDestroy();
        if (queryHandler != null) {
            queryHandler.cancel();
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }
        if (deviceModel != null) {
            deviceModel.release();
            deviceModel = null;
        }
    }
}
