/*
 * Controls the work-mode row in device settings. The constructor runs initState, which reads the
 * cached device or channel to set the ids, show or hide the row and mark a shared channel. start
 * creates the model and loads the current mode unless the target is shared, and stop cancels that
 * load. A ResultEvent with code 5700 updates the subtitle with the new mode, or reloads it when
 * the mode is not legitimate. A click opens the work-mode page with the ids and the last loaded
 * info.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.DeviceWorkModeActivity;
import com.mm.android.mobilecommon.base.Cancelable;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.DevWorkModeInfo;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceWorkModePresenter <T extends ControlView> extends BaseSettingPresenter<T> {

    String deviceId;

    /**
     * Defaults to "0" when the setting is opened for a whole device; initState overwrites it for a
     * channel.
     */
    String channelId = "0";

    DHDevice device;

    DHChannel channel;

    DHAp ap;

    DeviceModel model;

    LifecycleHandler loadHandler;

    DevWorkModeInfo workModeInfo;

    /**
     * True for a shared channel without the configure function. It hides the arrow, shows the
     * shared tip and stops start from loading the mode.
     */
    boolean shared;

    public DeviceWorkModePresenter(T view, DHDevice dhDevice) {
        super(view);
        this.device = dhDevice;
        initState();
    }

    public DeviceWorkModePresenter(T view, DHChannel dhChannel) {
        super(view);
        this.channel = dhChannel;
        initState();
    }
    
    @Override
    public void onClick(View v) {
        // workModeInfo may be null if no load has succeeded yet, or after a change event has
        // cleared it.
        DeviceWorkModeActivity.start((Activity) viewRef.get().getViewContext(),deviceId,channelId,workModeInfo);
    }

    @Override
    public void start() {
        // The model is created here, so loadWorkMode, which uses it, can run only after start.
        model = new DeviceSettingModel();
        if (!shared) {
            loadWorkMode();
        }
    }

    @Override
    public void stop() {
        Cancelable.cancel(loadHandler);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(ResultEvent<Integer> event) {
        if (event == null)
            return;
        // work mode change result
        if (event.code == 5700) {
            LogUtils.log("onBusEvent - mode: " + event.data);
            // The cached info is cleared, so the next click sends null unless a reload fills it
            // again.
            workModeInfo = null;
            if (DevWorkModeInfo.checkModeLegitimate(event.data)) {
                settingItem.setSubTitle(DevWorkModeInfo.getModeStr(viewRef.get().getViewContext(), event.data));
            } else {
                loadWorkMode();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    void loadWorkMode() {
        // onStart shows the loading state and onFinish hides it. A successful reply with an object
        // is stored in workModeInfo and its mode shown as the subtitle; any other reply shows the
        // load-failed text.
        loadHandler = new LifecycleHandler<T>(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    workModeInfo = (DevWorkModeInfo) msg.obj;
                    DeviceWorkModePresenter.this.settingItem.setSubTitle(DevWorkModeInfo.getModeStr(DeviceWorkModePresenter.this.viewRef.get().getViewContext(), workModeInfo.getModeInt()));
                } else {
                    DeviceWorkModePresenter.this.settingItem.setSubTitle(DeviceWorkModePresenter.this.viewRef.get().getViewContext().getString(R.string.device_manager_load_failed));
                }
            }

            @Override
            protected void onStart() {
                DeviceWorkModePresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                DeviceWorkModePresenter.this.hideLoading();
            }
        };
        model.queryDeviceVersion(deviceId, channelId, loadHandler);
    }

    @SuppressLint("WrongConstant")
    void initState() {
        boolean supportWorkMode = false;
        // For a device, the row appears only when it is online and has the WORKM ability.
        if (device != null) {//device setting entrance
            deviceId = device.getDeviceId();
            supportWorkMode = !device.isOffline() && device.hasAbility("WORKM");

        } else if (channel != null) {//channel setting entrance
            DHDevice d = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
            // Without the parent device in the cache, initState returns before the row is
            // configured.
            if (d == null)
                return;
            deviceId = d.getDeviceId();
            channelId = channel.getChannelId();
            supportWorkMode = !DeviceUtils.isChannelOffline(d, channel) && d.hasAbility("WORKM");
            shared = channel.isShared() && !DeviceUtils.hasFunction(channel, DHDevice.Function.configure.name());

        } else {//ap setting entrance
            if (ap == null)
                return;
            deviceId = ap.getDeviceId();
            supportWorkMode = ap.hasAbility("WORKM");
        }

        // When the mode is not supported, the item is hidden and the title, icon and arrow are
        // left unset.
        settingItem.setItemVisible(supportWorkMode);
        if (!supportWorkMode)
            return;

        settingItem.setTitle(viewRef.get().getViewContext().getString(R.string.device_manager_work));
        settingItem.setItemIcon(R.drawable.dsetting_icon_ds_workmode);
        settingItem.setArrowVisible(!shared);
        settingItem.setSharedTipVisible(shared);
    }

}
