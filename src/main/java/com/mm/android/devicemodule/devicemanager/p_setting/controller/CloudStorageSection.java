/*
 * A row, shown for an owned channel whose device offers cloud storage, that displays the channel's
 * storage strategy status and opens the cloud service page when tapped.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The cloud storage service of the channel, opened on the cloud service page. */
public class CloudStorageSection<T extends MvpView> extends DeviceSection<T> {

    public CloudStorageSection(T view, DHChannel target) {
        super(view, target);
    }

    @Override
    protected boolean isShown() {
        // Needs a channel, the CloudStorage ability on its device, and a device not shared with
        // the user.
        return channel != null && channel.hasAbilityInDevice("CloudStorage") && !isShared();
    }

    @Override
    protected void setUp(Context context) {
        // The value shown is the channel's storage strategy status as it stands.
        builder.setTitle(context.getString(R.string.device_setting_cloud_storage))
                .setHint(context.getString(R.string.cloud_storage_hint))
                .setIconRes(R.drawable.dsetting_icon_cloud_cloud)
                .setValue(channel.getStorageStrategyStatus());
    }

    @Override
    public void onClick(android.view.View view) {
        T v = viewRef.get();
        if (v != null && v.getContextInfo() instanceof android.app.Activity) {
            // Opens the page directly with request code 214, the same code the settings activity
            // uses for its cloud storage type. Nothing happens without an Activity context.
            com.mm.android.unifiedapimodule.ProviderLocator.getAppProvider().goToCloudServicePage((android.app.Activity) v.getContextInfo(), channel.getDeviceId(), channel.getChannelId(), 214);
        }
    }
}
