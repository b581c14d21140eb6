/*
 * Opens a URL from the dispatch layer in the app's cloud web view activity and reports success. A
 * null parameter fails through failCode997, and a null activity returns without calling the
 * callback.
 */
package com.mm.android.react.execute.app;

import com.alibaba.android.arouter.launcher.ARouter;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.react.param.WebUrlInfo;

public class WebUrlExecute extends BaseProtocolHandler<WebUrlInfo> {
    public WebUrlExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, WebUrlInfo param){
        if(param == null) {
            this.failCode997(callback);
        } else {
            if(activity == null) {
                return;
            }

            ARouter.getInstance().build("/app/activity/MyCloudWebViewActivity").withString("url", param.getUrl()).navigation(activity);
            this.succeed(callback);
        }

    }
}
