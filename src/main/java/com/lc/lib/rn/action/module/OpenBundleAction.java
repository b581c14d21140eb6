/*
 * Launches a module from StartModuleParams and reports success as soon as the launch is requested,
 * with no progress or result tracking.
 */
package com.lc.lib.rn.action.module;

import android.app.Activity;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.rn.dispatch.protocol.param.StartModuleParams;
import com.lc.lib.rn.react.ReactLauncher;

public class OpenBundleAction extends BaseProtocolHandler<StartModuleParams> {

    @Override
    public void handle(Activity activity, NoOpCallback callback, StartModuleParams params) {
        super.handle(activity, callback, params);
        // A null params object is the only failure case.
        if (params == null) {
            fail(callback);
            return;
        }
        ReactLauncher.launch(activity, params);
        succeed(callback);
    }
}
