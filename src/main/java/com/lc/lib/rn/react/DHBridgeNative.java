/*
 * A React Native module, exposed to JavaScript as DHBridgeNative. It forwards a protocol string to
 * ActionHelper and resolves the JS promise with the JSON ActionResult that ResultCallback builds.
 */
package com.lc.lib.rn.react;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lc.lib.dispatch.util.ActionHelper;
import com.lc.lib.dispatch.util.Logger2;
import com.lc.lib.rn.callback.ResultCallback;
import com.lc.lib.rn.react.helper.ContainerRegistry;

public class DHBridgeNative extends ReactContextBaseJavaModule {

    public DHBridgeNative(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DHBridgeNative";
    }

    @ReactMethod
    public void postNative(String arg, final Promise promise) {
        Activity activity = getCurrentActivity();
        // When the module has no current activity, it falls back to ContainerRegistry's top
        // activity.
        ActionHelper.doAction(activity == null ? ContainerRegistry.getTopActivity() : activity, arg, new ResultCallback() {
            @Override
            public void sendResult(String result) {
                Logger2.forTag("lc-").error("callRectNative--->" + result);
                // The promise is only ever resolved: failures arrive as JSON with success false,
                // never as a rejection.
                promise.resolve(result);
            }
        });
    }

}
