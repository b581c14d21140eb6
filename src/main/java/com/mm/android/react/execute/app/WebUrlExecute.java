package com.mm.android.react.execute.app;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.mm.android.react.param.WebUrlInfo;

/**
 * Opens a web page for the given URL.
 */
public class WebUrlExecute extends BaseProtocolHandler<WebUrlInfo> {
    public WebUrlExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, WebUrlInfo param){
        if(param == null) {
            // A missing param fails with code 997. A missing activity returns without any
            // callback.
            this.failCode997(callback);
        } else {
            if(activity == null) {
                return;
            }

            c.a.a.a.c.a_2.c().a("/app/activity/MyCloudWebViewActivity").R("url", param.getUrl()).A(activity);
            this.succeed(callback);
        }

    }
}
