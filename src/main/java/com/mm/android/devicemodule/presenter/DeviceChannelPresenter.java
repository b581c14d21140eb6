/*
 * Presents one channel of a device. It turns the channel or the whole device on and off, asks the
 * device to update its channel order, and reports whether the detail screen may show cloud storage
 * or timing graphics. Device and channel data come from the device cache through ProviderLocator.
 * Requests go through the device net provider with a LifecycleHandler, which shows loading in
 * onStart and hides it in onFinish. Once restoreState has filled deviceId, channelId and channel,
 * the other methods read them, and release cancels any handler still held.
 */
package com.mm.android.devicemodule.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.DeviceChannelView;
import com.mm.android.devicemodule.devicemanager.constract.DeviceDetailView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorMessageUtil;
import com.mm.android.mobilecommon.utils.DeviceUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.util.List;

/**
 * @file DeviceChannelPresenter.java
 * @brief 通道设备处理类
 */
@SuppressLint("HandlerLeak")
public class DeviceChannelPresenter<T extends DeviceDetailView, F extends DeviceModel> extends DevicePresenter<T,F> implements DeviceChannelView {
    /**
     * Set by restoreState and replaced by refreshChannel; hasCloudStorage, hasTimingGraphics,
     * isLoaded and operateChannel read it without a null check, so it must be set before they run.
     */
    protected DHChannel channel;

    /**
     * Each field holds the latest handler of one request kind so release can cancel it; a new
     * request of the same kind overwrites the previous handler.
     */
    LifecycleHandler<T> channelCallback;
    LifecycleHandler<T> deviceCallback;
    LifecycleHandler<T> orderCallback;

    public DeviceChannelPresenter(T view) {
        super(view);
    }

    /**
     * Sends a power request for the current channel; powerOn and sendCommand pass straight through
     * to setChannelPower.
     */
    private void operateChannel(final boolean powerOn, final boolean sendCommand){
        channelCallback = new LifecycleHandler<T>(view) {
            @Override
            protected void handleResultSafely(Message msg) {
                // A result that arrives after the view stops being active is dropped, so no
                // message or reload reaches it.
                if(!view.get().isActive()) return;
                // A what of 1 carries a Boolean in obj; any other what carries an error code in
                // arg1, mapped to a message resource. A false result shows nothing and reloads
                // nothing.
                if(msg.what==1){
                    boolean result = (Boolean) msg.obj;
                    if(result){
                        view.get().showMessage(R.string.mobile_common_bec_operate_success);
                        // The channel details are reloaded only after the device confirmed the
                        // change.
                        setDeviceInfo(deviceId, channelId);
                    }
                }else{
                    view.get().showMessage(ErrorMessageUtil.getErrorResId(msg.arg1));
                }
            }

            @Override
            protected void onStart() {
                view.get().showLoading();
            }

            @Override
            public void onFinish() {
                view.get().hideLoading();
            }
        };

        ProviderLocator.getDhDeviceNetProvider().setChannelPower(deviceId, channel.getChannelId(), powerOn, sendCommand, channelCallback);
    }

    /**
     * Follows the same flow as operateChannel, but switches the whole device; setDeviceState
     * chooses it for devices that are not channel based.
     */
    private void operateDevice(final boolean powerOn, final boolean sendCommand){
        deviceCallback = new LifecycleHandler<T>(view) {
            @Override
            protected void handleResultSafely(Message msg) {
                if(!view.get().isActive()) return;
                if(msg.what==1){
                    boolean result = (Boolean) msg.obj;
                    if(result){
                        view.get().showMessage(R.string.mobile_common_bec_operate_success);
                        // An empty channel id is passed because the request targeted the device,
                        // not a channel.
                        setDeviceInfo(deviceId, "");
                    }
                }else{
                    view.get().showMessage(ErrorMessageUtil.getErrorResId(msg.arg1));
                }
            }

            @Override
            protected void onStart() {
                view.get().showLoading();
            }

            @Override
            public void onFinish() {
                view.get().hideLoading();
            }
        };

        ProviderLocator.getDhDeviceNetProvider().setDevicePower(deviceId, powerOn, sendCommand, deviceCallback);
    }

    @Override
    public void refreshChannel(){
        // Without a channel there are no ids to look up, so the field is left as it is.
        if (channel == null){
            return;
        }

        // Whatever the cache returns replaces the field directly, with no null check.
        channel = ProviderLocator.getDeviceCacheManager().queryChannel(channel.getDeviceId(), channel.getChannelId());
    }

    @Override public boolean isOnline(){
        // The device must be in the cache, since the result of getDevice is read without a null
        // check.
        return DeviceUtils.isPowerOn(ProviderLocator.getDeviceCacheManager().getDevice(deviceId).getPowerStatus());
    }

    @Override
    public void updateChannel(){
        // On success the reload is at channel level for channel-based devices and at device level,
        // with an empty channel id, otherwise.
        orderCallback = new LifecycleHandler<T>(view) {
            @Override
            protected void handleResultSafely(Message msg) {
                if(!view.get().isActive()) return;
                if(msg.what==1){
                    boolean result = (Boolean) msg.obj;
                    if(result){
                        view.get().showMessage(R.string.mobile_common_bec_operate_success);
                        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
                        if(DeviceUtils.isChannelBased(device)){
                            setDeviceInfo(deviceId, channelId);
                        }else{
                            setDeviceInfo(deviceId, "");
                        }
                    }
                }else{
                    view.get().showMessage(ErrorMessageUtil.getErrorResId(msg.arg1));
                }

            }

            @Override
            protected void onStart() {
                view.get().showLoading();
            }

            @Override
            public void onFinish() {
                view.get().hideLoading();
            }
        };

        ProviderLocator.getDhDeviceNetProvider().setChannelOrder(deviceId, channelId, orderCallback);
    }

    @Override
    public boolean hasCloudStorage() {

        // Both the OEM config and the user's account must allow cloud before any channel is
        // examined.
        if(!OemConfigManager.getInstance().isCloudSupported() || !ProviderLocator.getUserProvider().isCloudUser())
            return false;

        // cloud storage is shown once any channel has an existing cloud service status
        boolean showCloud = false;
        List<DHChannel> channels = ChannelHelper.getChannels(this.deviceId);
        if (channels != null) {
            for (DHChannel dhChannel : channels) {
                // For example, channels with no vas rights, an empty status or "NOTEXIST" in any
                // letter case are skipped, and the first channel with any other status ends the
                // loop with true.
                if (dhChannel.getVasRights() != null
                        && !TextUtils.isEmpty(dhChannel.getVasRights().getVasCurrentStatus())
                        && !DHChannel.StorageStatus.notExist.name().equalsIgnoreCase(dhChannel.getVasRights().getVasCurrentStatus())) {
                    showCloud = true;
                    break;
                }
            }
        }
        // The channel's device must also list CloudStorage; the channels scanned above are all of
        // the device's channels, not only this one.
        return  channel.hasAbilityInDevice("CloudStorage") && showCloud;
    }

    /**
     * Only a cached device with the Dormant ability gets the exit request; no handler is passed,
     * so its result is not reported.
     */
    @Override public void exitDormant(){
        if(!TextUtils.isEmpty(deviceId)){
            DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
            if(device!=null && device.hasAbility("Dormant")){
                ProviderLocator.getDhDeviceNetProvider().sendExitDormant(deviceId, null);
            }
        }
    }

    @Override
    public void setDeviceState(boolean on, boolean send){
        final DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);
        // In both branches the timeline refresh is requested right after the power request is
        // sent, not after its result arrives.
        if(DeviceUtils.isChannelBased(device)){
            operateChannel(on, send);
            ProviderLocator.getTimeLineProvider().refreshTimeLine(device, true);
        }else{
            operateDevice(on, send);
            ProviderLocator.getTimeLineProvider().refreshTimeLine(device, true);
        }
    }

    @Override
    public boolean hasTimingGraphics(){

        if(!OemConfigManager.getInstance().isTimingSupported()){
            return false;
        }

        boolean showTiming = false;
        List<DHChannel> channels = ChannelHelper.getChannels(this.deviceId);
        if (channels != null) {
            for (DHChannel dhChannel : channels) {
                // Applies the same test as for cloud storage, but to the human strategy status,
                // with the notExist name marking an absent status.
                if (!TextUtils.isEmpty(dhChannel.getHumanStrategyStatus()) && !DHChannel.StorageStatus.notExist.name().equalsIgnoreCase(dhChannel.getHumanStrategyStatus())) {
                    showTiming = true;
                    break;
                }
            }
        }

        return  channel.hasAbilityInDevice("TimingGraphics") && showTiming;
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public boolean restoreState(Bundle savedInstanceState){
        // The superclass restores first; the saved ids then override deviceId and channelId
        // whenever a bundle is given.
        super.restoreState(savedInstanceState);
        boolean isPreview = false;
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("device_id");
            channelId = savedInstanceState.getString("channel_id");
            isPreview = savedInstanceState.getBoolean("IS_FROM_PREVIEW", false);
            // With no bundle this lookup is skipped and the channel field keeps its previous
            // value.
            channel = ChannelHelper.findChannel(deviceId, channelId);
        }
        final DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(deviceId);

        // The auth check is skipped when the screen was opened from preview.
        if (!isPreview && DeviceHelper.isAuthRequired(device)) {
            view.get().checkDeviceAuth(device);
        }
        // Returns true only when both the channel and the cached device were found.
        return channel != null && device != null;
    }

    @Override
    public void release(){
        // After the superclass release, each held handler is cancelled and its reference dropped.
        super.release();
        if (channelCallback != null) {
            channelCallback.cancel();
            channelCallback = null;
        }
        if (deviceCallback != null) {
            deviceCallback.cancel();
            deviceCallback = null;
        }
        if (orderCallback != null) {
            orderCallback.cancel();
            orderCallback = null;
        }
    }

    @Override public boolean isLoaded(){
        // Loaded state is judged from the cached device together with the current channel field.
        return DeviceUtils.isChannelLoaded(ProviderLocator.getDeviceCacheManager().getDevice(deviceId), channel);
    }

}
