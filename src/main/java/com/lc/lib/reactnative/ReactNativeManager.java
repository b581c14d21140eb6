/*
 * Gives the host app static entry points that pass bundle loader settings, the app key, dev
 * support and the Application to the shared ReactConfig2. It also starts an UnpackReactApp and
 * broadcasts events through the shared ReactInstanceHolder.
 */
package com.lc.lib.reactnative;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.lc.lib.rn.react.ReactConfig;
import com.lc.lib.rn.react.ReactConfig2;
import com.lc.lib.rn.react.ReactInstanceHolder;
import com.lc.lib.rn.react.unpack.UnpackReactApp;

import java.util.List;

public class ReactNativeManager {
    /**
     * Set the app key here before BundleDownloader is first used, because that class reads the key
     * once, when it loads.
     */
    public static void configure(ReactConfig config, String appKey) {
        ReactConfig2.getInstance().setBundleLoader(config);
        ReactConfig2.getInstance().setAppKey(appKey);
    }

    public static void register(Application app) {
        ReactConfig2.getInstance().registerApplication(app);
    }
    public static UnpackReactApp initApp(Application app, List<ReactPackage> packages, String appKey) {
        return UnpackReactApp.init(app, packages, appKey);
    }

    public static void enableDevSupport(boolean enable) {
        ReactConfig2.getInstance().setDevSupport(enable);
    }

    public static void broadcast(String event, String param) {
        ReactInstanceHolder.getInstance().broadcastEvent(event, param);
    }
}
