/*
 * Opens the record playback management screen for one device channel. It looks up the device and
 * channel in the device cache and notifies the play provider. It then builds a bundle of ids,
 * permission flags and cloud-storage state and routes to the play module's record manager
 * activity. Success is reported only after navigation.
 */
package com.mm.android.react.dispatch.control;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;
import android.os.Bundle;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceUtils;
import com.mm.android.react.param.DeviceVideoInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * 录像管理界面(录像回放)
 */
public class RecordManagerExecute extends BaseProtocolHandler<DeviceVideoInfo> {
    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceVideoInfo param) {
        super.handle(activity, callback, param);
        if (param == null) {
            failCode997(callback);
            return;
        }

        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(param.getDeviceId());
        DHChannel channel = ProviderLocator.getDeviceCacheManager().getChannel(param.getDeviceId(), param.getChannelId());

        // If either the device or the channel is missing from the cache, the method returns
        // without opening anything and without calling the callback.
        if (device == null || channel == null) {
            return;
        }

        // The play provider is told only once both the device and the channel are known, and
        // before the bundle is built.
        ProviderLocator.getPlayProvider().onOpenRecordManager();

        // Cloud storage counts as not open only for a device with the CloudStorage ability whose
        // channel storage status is notExist or expired. For example, a device without that
        // ability is treated as open whatever the channel's status.
        boolean isCloudOpen = true;
        if (device.hasAbility("CloudStorage") && (DHChannel.StorageStatus.notExist.name().equals(channel.getStorageStrategyStatus()) || DHChannel.StorageStatus.expired.name().equals(channel.getStorageStrategyStatus()))) {
            isCloudOpen = false;
        }

        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_SNCODE", channel.getDeviceId());
        bundle.putString("CHANNEL_INDEX", channel.getChannelId());
        bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
        // P2P devices get both the video-record and cloud-record-manage flags set to false; other
        // devices take them from the channel's function authority. The local record flag is true
        // in every case.
        if (device.isP2PDevice()) {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
        } else {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", DeviceUtils.hasFunctionAuthority(channel, DHDevice.Function.videoRecord.name()));
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", DeviceUtils.hasFunctionAuthority(channel, DHDevice.Function.cloudRecordManage.name()));
        }
        bundle.putString("CHANNEL_UUID", channel.getUuid());
        bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", device.hasAbility("HeaderDetect"));
        bundle.putBoolean("issharefrom", channel.isShared());
        bundle.putBoolean("cloud_storage_not_open", !isCloudOpen);
        // IS_DEFAULT_SHOW_CLOUD is true only when the query type equals "2"; any other value,
        // including null, gives false.
        bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", "2".equals(param.getQueryType()));

        ARouter.getInstance()
                .build("/playModule/activity/RecordManagerActivity")
                .with(bundle)
                .navigation(activity);
        succeed(callback);

    }
}
