/*
 * Relays an event from the dispatch layer to React Native by broadcasting it through the shared
 * ReactInstanceHolder. Only a null param fails.
 */
package com.lc.lib.rn.action.container;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.rn.dispatch.protocol.param.NoticeReactNativeParam;
import com.lc.lib.rn.react.ReactInstanceHolder;

public class NoticeReactNativeAction extends BaseProtocolHandler<NoticeReactNativeParam> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, NoticeReactNativeParam param) {
        if (param == null) {
            fail(callback);
            return;
        }
        // eventType and data go out as given, even when a field is null, and the activity is not
        // used.
        ReactInstanceHolder.getInstance().broadcastEvent(param.eventType, param.data);
        succeed(callback);
    }

}
