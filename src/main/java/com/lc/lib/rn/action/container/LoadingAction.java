/*
 * Passes a message to the host's onBundleError on the UI thread, and fails when the activity is
 * not a ReactHost.
 */
package com.lc.lib.rn.action.container;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.rn.dispatch.protocol.param.LoadingParam;
import com.lc.lib.rn.react.ReactHost;

public class LoadingAction extends BaseProtocolHandler<LoadingParam> {

    @Override
    public void handle(final Activity activity, NoOpCallback callback, final LoadingParam param) {
        super.handle(activity, callback, param);
        if (activity instanceof ReactHost) {
            // Unlike most handlers here, a null param is accepted and passed on as an empty
            // string.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                     ((ReactHost) activity).onBundleError(param == null ? "" : param.message);
                }
            });
            // Success is reported once the call is queued, not after it runs.
            succeed(callback);
            return;
        }
        fail(callback);
    }
}
