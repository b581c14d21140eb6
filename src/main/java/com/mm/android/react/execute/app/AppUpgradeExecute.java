/*
 * Answers an app upgrade request by shutting the app down. When both the activity and the
 * parameter are present, it runs the app exit helper, finishes the activity and ends the process
 * with System.exit(0). No callback is sent on any path.
 */
package com.mm.android.react.execute.app;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.mobilecommon.utils.AppExitUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.react.param.AppUpgradeParams;

public class AppUpgradeExecute extends BaseProtocolHandler<AppUpgradeParams> {
    public AppUpgradeExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, AppUpgradeParams param) {
        LogUtils.debug("AppUpgradeParams ", "param == " + (param == null?"parm == null":param.downloadUrl));
        if (activity != null && param != null) {
            AppExitUtils.exitApp(activity);
            activity.finish();
            System.exit(0);
        }
    }
}
