/*
 * Starts a download-then-launch of a bundle through ReactLauncher.
 */
package com.lc.lib.rn.action.module;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.rn.dispatch.protocol.param.SyncBundleJsParams;
import com.lc.lib.rn.react.ReactLauncher;

public class SyncBundleJsAction extends BaseProtocolHandler<SyncBundleJsParams> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, SyncBundleJsParams params) {
        super.handle(activity, callback, params);
        if (params == null) {
            fail(callback);
            return;
        }
        ReactLauncher.downloadAndLaunch(activity, params);
        // Success only means the download was started; the callback is not passed on, so
        // completion never reaches it.
        succeed(callback);
    }
}
