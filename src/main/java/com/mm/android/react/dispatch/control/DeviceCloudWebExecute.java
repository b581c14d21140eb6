/*
 * Opens the cloud storage web page for a device channel by routing to a web view activity. The
 * route carries the cloud storage URL, a title that follows the page, and the device serial and
 * channel index. A null parameter or an unparsable channel id fails through failCode997; a null
 * activity ends the call with no callback.
 */
package com.mm.android.react.dispatch.control;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;
import android.os.Bundle;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.react.param.DeviceBaseInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class DeviceCloudWebExecute extends BaseProtocolHandler<DeviceBaseInfo> {
    private final String name = "DeviceShareExecute";

    public DeviceCloudWebExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceBaseInfo param){
        if(param == null) {
            this.failCode997(callback);
        } else {
            // Navigation needs an activity to start from, so without one the handler returns here
            // and leaves the callback untouched.
            if(activity == null) {
                return;
            }

            Bundle extras = new Bundle();
            // The channel id must be a decimal integer. A null or non-numeric id is reported
            // as a failure through the callback.
            int channel;
            try {
                channel = Integer.valueOf(param.getChannelId());
            } catch (NumberFormatException e) {
                this.failCode997(callback);
                return;
            }
            extras.putInt("CHANNEL_INDEX", channel);
            extras.putString("DEVICE_SNCODE", param.getDeviceId());
            // Reading the values back from the bundle yields the parsed channel, so CHANNEL_INDEX
            // is its plain decimal form: an id of "07" is sent as "7", while the URL is still
            // built from the raw id.
            int index = extras.getInt("CHANNEL_INDEX");
            String device_id = extras.getString("DEVICE_SNCODE");
            ARouter.getInstance().build("/MineModule/activity/MyCloudWebViewActivity").withString("WEBTITLE", "").withString("url", ProviderLocator.getUrlProvider().getCloudStorageUrl(param.getDeviceId(), param.getChannelId())).withBoolean("isTitleFollowHTML", true).withString("DEVICE_SNCODE", device_id).withString("CHANNEL_INDEX", String.valueOf(index)).navigation(activity);
        }

    }
}
