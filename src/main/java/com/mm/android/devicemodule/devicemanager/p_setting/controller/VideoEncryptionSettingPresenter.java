/*
 * Builds the video password row for a device, reached either with the device itself or with a
 * channel whose device is looked up in the cache. Both constructors make a first visibility check
 * and then call showEncryptionItem, which checks visibility again, fills title, hint and icon,
 * puts the device in the extras and targets VideoEncryptionActivity with request code 203. The row
 * value reads enabled when the encrypt mode is custom and disabled otherwise. onActivityResult
 * rereads the device from the cache on return so the value and extras follow any change made on
 * that page.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.helper.DeviceHelper;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.mobilecommon.ability.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.olddevicemodule.view.encryption.VideoEncryptionActivity;
import com.mm.android.unifiedapimodule.ProviderLocator;

/**
 * 类描述：视频加密模块
 */
public class VideoEncryptionSettingPresenter<T extends ControlView,F extends DeviceModel> extends BaseSettingPresenter<T> {
    /**
     * Device shown by the row; replaced from the cache after the encryption page returns.
     */
    private DHDevice device = null;

    public VideoEncryptionSettingPresenter(T view, DHDevice device) {
        super(view);
        if(device == null)
            return;
        boolean hasItem = !DeviceHelper.isEncryptionUnsupported(device);
        builder.setVisible(hasItem);
        if(!hasItem)
            return;
        showEncryptionItem(device);
    }

    public VideoEncryptionSettingPresenter(T view, DHChannel channel) {
        super(view);
        if(channel == null)
            return;
        DHDevice device = ProviderLocator.getDeviceCacheManager().getDevice(channel.getDeviceId());
        // The channel path uses a different hide check than the device path before both reach
        // showEncryptionItem.
        boolean hasItem = !DeviceUtils.isVideoEncryptionHidden(device);
        builder.setVisible(hasItem);
        if(!hasItem)
            return;
        showEncryptionItem(device);
        // The channel goes into the bundle showEncryptionItem just set, so the encryption page
        // receives both device and channel.
        if(builder.getExtras()!=null)
            builder.getExtras().putSerializable("CHANNEL_INFO",channel);
    }
    protected void showEncryptionItem(DHDevice device) {
        this.device = device;
        // A null device is stored and the row is left unfilled.
        if(device == null)
            return;
        // Second visibility gate, overriding the constructor's: restricted mode hides only
        // restricted devices, the device needs CK or a custom key, and the TCM ability or a
        // blocked encryption state hides it. The rest of the row is filled even when it is hidden.
        boolean hasItem = (!DeviceHelper.isRestrictedMode() || !DeviceUtils.isRestrictedDevice(this.device))
                && (this.device.hasAbility("CK")||DeviceUtils.supportsCustomKey(this.device))
                && !this.device.hasAbility("TCM")
                && !DeviceUtils.isEncryptionBlocked(device);
        builder.setVisible(hasItem);
        builder.setTitle(viewRef.get().getContext().getResources().getString(R.string.video_password));
        builder.setHint(viewRef.get().getContext().getResources().getString(R.string.video_password_hint));
        builder.setIconRes(R.drawable.dsetting_icon_ds_videopsw);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", this.device);
        builder.setExtras(bundle);
        builder.setTargetActivity(VideoEncryptionActivity.class);
        builder.setRequestCode(203);
        // Case-insensitive compare; any mode other than custom, including null, shows disabled.
        String value = DHDevice.EncryptMode.custom.name().equalsIgnoreCase(this.device.getEncryptMode())?viewRef.get().getContext().getString(R.string.common_enabled):viewRef.get().getContext().getString(R.string.common_disabled);
        builder.setValue(value);
        // An offline device keeps the row visible but disabled.
        builder.setEnabled(!device.isOffline());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 203 reloads, whatever the result code, so leaving the page without saving
        // still refreshes from the cache.
        if( requestCode == 203) {
            device = ProviderLocator.getDeviceCacheManager().getDevice(device.getDeviceId());
            if(builder.getExtras()!=null)
                builder.getExtras().putSerializable("DEVICE_INFO",device);
            builder.setValue(DHDevice.EncryptMode.custom.name().equalsIgnoreCase(this.device.getEncryptMode())?viewRef.get().getContext().getString(R.string.common_enabled):viewRef.get().getContext().getString(R.string.common_disabled));
        }
    }
    @Override
    public void refreshState() {

    }

    @Override
    public void release() {

    }
}
