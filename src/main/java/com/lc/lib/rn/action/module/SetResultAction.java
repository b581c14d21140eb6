/*
 * Hands a string result from JavaScript to the hosting container. The result is wrapped in a
 * Bundle under "extra_rn_session_result" and passed to onBundleEvent with RESULT_OK.
 */
package com.lc.lib.rn.action.module;

import android.app.Activity;
import android.os.Bundle;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.rn.dispatch.protocol.param.SetResultParam;
import com.lc.lib.rn.react.ReactHost;

public class SetResultAction extends BaseProtocolHandler<SetResultParam> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, SetResultParam param) {
        super.handle(activity, callback, param);
        // A null result fails, but an empty string is passed through.
        if (param == null || param.result == null) {
            fail(callback);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("extra_rn_session_result", param.result);
        // When the activity is not a ReactHost the result goes nowhere, but the call still
        // succeeds.
        if (activity instanceof ReactHost) {
            ((ReactHost) activity).onBundleEvent(Activity.RESULT_OK, bundle);
        }
        succeed(callback);
    }
}
