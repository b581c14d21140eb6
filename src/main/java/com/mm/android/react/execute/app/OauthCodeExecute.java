/*
 * Replies with the login parameters held by ClientInfoHolder, parsed from JSON into an
 * OauthCodeInfo. The incoming parameter is not read, and the result reflects whatever login string
 * the holder has at call time.
 */
package com.mm.android.react.execute.app;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.dispatch.util.JsonUtil;
import com.mm.android.react.param.OauthCodeInfo;
import com.mm.android.react.useragent.ClientInfoHolder;

public class OauthCodeExecute extends BaseProtocolHandler {
    private final String name = "GetOauthCodeExecute";

    public OauthCodeExecute() {
    }

    @Override
    public void handle(Activity activity, NoOpCallback callback, Object parameter) {
        this.succeedWith(callback, JsonUtil.parse(ClientInfoHolder.getInstance().getLoginParams(), OauthCodeInfo.class));
    }
}
