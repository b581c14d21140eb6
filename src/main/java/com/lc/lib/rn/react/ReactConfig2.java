/*
 * Holds process-wide React Native settings in a lazily created singleton: the bundle loader, the
 * app key, the registered Application, and the dev-support flag read when React instance managers
 * are built. getBundlePath resolves an app's bundle by checking a local map first. When that finds
 * nothing and the unpack runtime is initialized, it asks that runtime instead.
 */
package com.lc.lib.rn.react;

import android.app.Application;
import android.text.TextUtils;

import com.lc.lib.rn.react.lifecycle.LifecycleRegistry;
import com.lc.lib.rn.react.unpack.UnpackReactApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ReactConfig2 {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile ReactConfig2 instance = null;
    private ReactConfig bundleLoader;
    private Application application;
    private String appKey = "LCHG_XAPP";
    private boolean useDevSupport = false;
    private Map<String, String> bundleCache = new HashMap<>();

    private ReactConfig2() {
    }

    public static ReactConfig2 getInstance() {
        if (instance == null) {
            synchronized (ReactConfig2.class) {
                if (instance == null) {
                    instance = new ReactConfig2();
                }
            }
        }
        return instance;
    }

    public boolean isDevSupport() {
        return useDevSupport;
    }

    /**
     * An empty appId returns "". If the map has no entry and the unpack runtime is initialized,
     * the result is that runtime's path, or "" when the runtime has none. If the runtime is not
     * initialized, a missing entry yields null.
     */
    public String getBundlePath(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return "";
        }
        String path = bundleCache.get(appId);
        if (TextUtils.isEmpty(path) && UnpackReactApp.isInitialized()) {
            // 解包RN加载器
            path = "";
            UnpackReactApp app = (UnpackReactApp) UnpackReactApp.getInstance();
            if (app != null) {
                String value = app.getBundlePath(appId);
                if (!TextUtils.isEmpty(value)) {
                    path = value;
                }
            }
        }
        return path;
    }

    public ReactConfig getBundleLoader() {
        return bundleLoader;
    }

    public String getAppKey() {
        return appKey;
    }

    public void registerApplication(Application application) {
        this.application = application;
        if (application != null) {
            application.registerActivityLifecycleCallbacks(LifecycleRegistry.getInstance());
        }
    }

    public void setDevSupport(boolean useDevSupport) {
        this.useDevSupport = useDevSupport;
    }

    public void setBundleLoader(ReactConfig bundleLoader) {
        // A null loader throws NullPointerException with this message and leaves the previous
        // loader in place.
        Objects.requireNonNull(bundleLoader, "IBundleJsLoader 不可为空");
        this.bundleLoader = bundleLoader;
    }

    /**
     * Empty or null keys are ignored, keeping the current key, which starts as "LCHG_XAPP".
     */
    public void setAppKey(String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            this.appKey = appKey;
        }
    }

    public static class BundleOption {
        public String name;
        public String path;
        public boolean unpack = false;

        public BundleOption(String name) {
            this.name = name;
        }

        public BundleOption(String name, String path, boolean unpack) {
            this.name = name;
            this.path = path;
            this.unpack = unpack;
        }
    }
}
