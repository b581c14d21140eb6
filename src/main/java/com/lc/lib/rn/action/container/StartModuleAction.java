/*
 * Launches a React Native module and streams its loading state back to the caller. A
 * BundleLoadListener turns progress, completion and errors into callback results. A
 * ModuleLoadCallbackAdapter, registered on BundleEventBus under a per-request key, carries the
 * module's later result. Debug params take a fixed path and bypass the listener.
 */
package com.lc.lib.rn.action.container;

import android.app.Activity;
import android.text.TextUtils;

import com.lc.lib.dispatch.callback.NoOpCallback;
import com.lc.lib.dispatch.handler.BaseProtocolHandler;
import com.lc.lib.rn.dispatch.protocol.param.StartModuleParams;
import com.lc.lib.rn.download.RNConstants;
import com.lc.lib.rn.react.BundleInfo;
import com.lc.lib.rn.react.ReactLauncher;
import com.lc.lib.rn.react.listener.BundleLoadListener;
import com.lc.lib.rn.react.listener.adapter.ModuleLoadCallbackAdapter;
import com.lc.lib.rn.react.session.BundleEventBus;

import java.util.HashMap;
import java.util.Map;

public class StartModuleAction extends BaseProtocolHandler<StartModuleParams> {

    @Override
    public void handle(final Activity activity, final NoOpCallback callback, StartModuleParams params) {
        super.handle(activity, callback, params);
        if (params == null) {
            fail(callback);
            return;
        }
        BundleLoadListener listener = new BundleLoadListener() {
            @Override
            public void onProgress(int progress) {
                // Each progress tick sends another success result carrying {"progress": n}, so the
                // callback can fire many times for one call.
                Map<String, Object> data = new HashMap<>();
                data.put("progress", progress);
                succeedWith(callback, data);
            }

            @Override
            public void onComplete() {
                succeed(callback);
            }

            @Override
            public void onError(RNConstants.DownLoadBundleScene scene, String code, String msg) {
                // An error that has no code is reported with the string code "-1".
                if (TextUtils.isEmpty(code)) {
                    code = "-1";
                }
                failWithStringCode(callback, code, msg);
            }

            // Start and bundle-ready events need no answer to the caller.
            @Override
            public void onStart() {

            }

            @Override
            public void onBundleReady(RNConstants.DownLoadBundleScene scene, BundleInfo info) {

            }
        };
        // The key is the request id the container reports its result under (see ReactLauncher).
        String key = String.valueOf(params);
        // Registered before either launch call, so the adapter is on the bus before the container
        // can start.
        BundleEventBus.register(key, new ModuleLoadCallbackAdapter(key, callback));
        if (params.debug) {
            // The debug launch does not use the listener, so no progress or error results are sent
            // from it.
            ReactLauncher.launchPath(activity, params, "debug_path");
        } else {
            ReactLauncher.launchWithListener(activity, params, listener);
        }
    }
}
