/*
 * Shows an AI-detection row for a channel whose value reports the channel's human alarm strategy
 * status. The constructor sets visibility and fixed texts, loadData asks the message provider for
 * the strategy and hands it the callback handler, and that handler turns the reply into a status
 * text and a coloured background. onClick opens the AI detection web page, and release cancels the
 * handler so replies that arrive later no longer touch the row.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.HumanAlarmStrategyInfo;

import com.alibaba.android.arouter.launcher.ARouter;

public class HumanDetectionPresenter<T extends ControlView, F extends DeviceModel> extends BaseSettingPresenter<T> {
    protected DHChannel channel;
    /**
     * The handler ignores replies while the view is inactive. what equal to 1 means success, with
     * a HumanAlarmStrategyInfo in obj; every other value shows the load-failed text.
     */
    protected LifecycleHandler<T> callback = new LifecycleHandler<T>(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {
            if(!viewRef.get().isViewActive()){
                return;
            }
            if(msg.what == 1){
                HumanAlarmStrategyInfo strategyInfo = (HumanAlarmStrategyInfo) msg.obj;
                // Deactivated is the default text and is overwritten only for the using and
                // expired statuses, so an unknown status or null info keeps it.
                builder.setValue(viewRef.get().getContextInfo().getString(R.string.cloud_storage_deactivated));
                if(strategyInfo != null){
                    if(DHChannel.HumanStrategyStatus.using.name().equalsIgnoreCase(strategyInfo.getCurrentStrategyStatus())){
                        long endTimeMills =0;
                        // The end time is parsed with the pattern yyyyMMdd'T'HHmmss'Z'; an empty
                        // end time leaves 0 for the expiry check.
                        if(!TextUtils.isEmpty(strategyInfo.getEndTime())){
                            endTimeMills = DateUtils.parseToMillis(strategyInfo.getEndTime(),
                                    "yyyyMMdd'T'HHmmss'Z'");
                        }
                        // Using but about to expire gets the red background; otherwise using gets
                        // green.
                        if(DeviceUtils.isAboutToExpire(endTimeMills)){
                            builder.setValue(viewRef.get().getContextInfo().getString(R.string.device_manager_cloud_storage_about_to_expire));
                            builder.setStatusBackgroundRes(R.drawable.shape_cloud_service_status_red_bg);
                        }else{
                            builder.setValue(viewRef.get().getContextInfo().getString(R.string.device_manager_cloud_storage_using));
                            builder.setStatusBackgroundRes(R.drawable.shape_cloud_service_status_green_bg);
                        }
                    }else if(DHChannel.HumanStrategyStatus.expired.name().equalsIgnoreCase(strategyInfo.getCurrentStrategyStatus())){
                        builder.setValue(viewRef.get().getContextInfo().getString(R.string.device_settings_cloud_expired));
                        builder.setStatusBackgroundRes(R.drawable.shape_cloud_service_status_red_bg);
                    }
                }
            }else{
                builder.setValue(viewRef.get().getContextInfo().getString(R.string.device_manager_load_failed));
            }
        }

        @Override
        protected void onStart() {
            // onStart and onFinish bracket the request with the base presenter's loading hooks.
            onLoadStart();
        }

        @Override
        public void onFinish() {
            onLoadFinish();
        }

    };

    public HumanDetectionPresenter(T viewRef, DHChannel channel) {
        super(viewRef);
        this.channel = channel;
        if(channel == null){
            return;
        }

        boolean visible = false;
        // The row appears only when VAS is enabled, the channel is not shared, the device has the
        // TimingGraphics ability and the OEM configuration enables AI detection.
        if(DeviceHelper.isVasEnabled() && !channel.isShared()
                && channel.hasAbilityInDevice("TimingGraphics")
                && OemConfigManager.getInstance().isAiDetectionEnabled()){
            visible = true;
        }
        builder.setVisible(visible);
        if(!visible){
            return;
        }

        builder.setTitle(this.viewRef.get().getContextInfo().getString(R.string.device_setting_ai_detection));
        builder.setDescription(this.viewRef.get().getContextInfo().getString(R.string.ai_detection_hint));
        builder.setIconRes(R.drawable.dsetting_icon_cloud_aidetection);
        builder.setArrowVisible(true);

    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The channel id is parsed to an int, which throws for a non-numeric id, and is sent back
        // to the page as a string.
        bundle.putInt("CHANNEL_INDEX", Integer.valueOf(channel.getChannelId()));
        bundle.putString("DEVICE_SNCODE", channel.getDeviceId());
        int channelId = bundle.getInt("CHANNEL_INDEX");
        String deviceId = bundle.getString("DEVICE_SNCODE");
        // The route is opened from the view's context without a request code, so no result comes
        // back.
        ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity")
                .withString("WEBTITLE", "")
                .withString("url", ProviderLocator.getUrlProvider().getAiDetectionUrl(channel.getDeviceId(), channel.getChannelId()))
                .withBoolean("isTitleFollowHTML", true)
                .withString("DEVICE_SNCODE", deviceId)//设备序列号
                .withString("CHANNEL_INDEX", String.valueOf(channelId))
                .navigation(viewRef.get().getContextInfo());
    }

    @Override
    public void loadData() {
        if(channel == null){
            return;
        }
        // The reply reaches the callback handler, whose onStart and onFinish drive the loading
        // state.
        ProviderLocator.getMessageProvider().getHumanAlarmStrategy(channel.getDeviceId(),
                channel.getChannelId(),
                callback);
    }

    @Override
    public void release() {
        // Pending messages are removed and the reference is cleared, so a reply to a request
        // already in flight cannot update the builder after release.
        if (null != callback) {
            callback.cancel();
            callback.removeCallbacksAndMessages(null);
            callback = null;
        }
    }
}
