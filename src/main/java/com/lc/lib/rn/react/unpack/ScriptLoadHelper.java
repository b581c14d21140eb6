/*
 * Process-wide registry and loader for extra JS bundles run inside an existing React instance.
 * getCatalystInstance finds the bridge of the host's current context. loadScript runs a bundle
 * through that bridge once per path and records which key loaded which path. emitBundleChanged
 * tells JS about a new path.
 */
package com.lc.lib.rn.react.unpack;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lc.lib.rn.react.util.ErrorReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ScriptLoadHelper {

    /**
     * Every path that loaded without an exception; a path in here is never run again, even under
     * another key.
     */
    private static volatile Set<String> loadedPaths = new HashSet<>();

    /**
     * Key to the last path loaded for it, written only after the load call returns.
     */
    private static Map<String, String> bundlePaths = new HashMap<>();

    /**
     * Returns null when the manager or its current context is missing, as before the context has
     * been created.
     */
    public static CatalystInstance getCatalystInstance(ReactNativeHost host){
        ReactInstanceManager reactInstanceManager = host.getReactInstanceManager();
        if(reactInstanceManager == null){
            Log.e("ScriptLoadHelper", "manager is null!!");
            return null;
        }
        ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
        if(reactContext == null){
            Log.e("ScriptLoadHelper", "context is null!!");
            return null;
        }
        return reactContext.getCatalystInstance();

    }

    public static String getBundlePath(String key){
        return bundlePaths.get(key);
    }

    public static boolean hasBundlePath(String key){
        return !TextUtils.isEmpty(bundlePaths.get(key));
    }

    public static boolean containsBundlePath(String path){
        try {
            return bundlePaths.containsValue(path);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    public static void loadScript(Context context, CatalystInstance catalystInstance, String key, String path, boolean synchronous){
        try {
            if(loadedPaths.contains(path)){
                return;
            }
            if(path.startsWith("assets://")){
                catalystInstance.loadScriptFromAssets(context.getAssets(), path, synchronous);
            }else{
                catalystInstance.loadScriptFromFile(path, path, synchronous);
            }
            loadedPaths.add(path);
            bundlePaths.put(key, path);
        }catch (Exception e){
            ErrorReporter.getInstance().report(17, e);
        }
    }

    /**
     * Emits the "sm-bundle-changed" device event carrying the path; ctx must not be null.
     */
    public static void emitBundleChanged(ReactContext ctx, String newBundlePath) {
        ctx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("sm-bundle-changed", newBundlePath);
    }
}
