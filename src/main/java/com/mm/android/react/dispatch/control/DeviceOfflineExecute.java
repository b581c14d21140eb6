/*
 * Shows the offline help page in the app's web view, titled with the common_offline string, and
 * reports success. A null parameter fails through failCode997; a null activity is logged and
 * returns without calling back.
 */
package com.mm.android.react.dispatch.control;

import android.app.Activity;
import android.os.Bundle;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.DeviceDeletInfo;
import com.mm.android.unifiedapimodule.ProviderLocator;

public class DeviceOfflineExecute extends BaseProtocolHandler<DeviceDeletInfo> {
    private final String name = "DeviceOfflineHelp";

    public DeviceOfflineExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, DeviceDeletInfo param) {
        if(param == null) {
            this.failCode997(callback);
        } else {
            if(activity == null) {
                LogUtils.info("29217", "doExecute(DeviceOfflineHelp.java:30)------->>Activity is null");
                return;
            }

            Bundle extras = new Bundle();
            extras.putString("url", ProviderLocator.getUrlProvider().getOfflineHelpUrl(false));
            // The activity resolves the localized title here, which is why the null-activity check
            // has to come before building the extras.
            extras.putString("WEBTITLE", activity.getString(R.string.common_offline));
            ProviderLocator.getAppProvider().openWebView(activity, extras);
            this.succeed(callback);
        }

    }
}
