/*
 * Forwards a notice's ext payload to React Native as an IOT_NOTICE broadcast. A null parameter is
 * ignored, and the callback is not called either way.
 */
package com.mm.android.react.execute.app;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.reactnative.ReactNativeManager;
import com.mm.android.react.param.PostNoticeToRNInfo;

public class PostNoticeToRNExecute extends BaseProtocolHandler<PostNoticeToRNInfo> {
    public PostNoticeToRNExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, PostNoticeToRNInfo param) {
        if (param != null) {
            ReactNativeManager.broadcast("IOT_NOTICE", param.getExt());
        }

    }
}
