/*
 * Caches one ReactInstanceManager per JS bundle file in a lazily created singleton, and sends
 * device events into running React contexts. getInstanceManager looks up the host's bundle path
 * and builds a manager on first use, so hosts with the same bundle path share one manager. Entries
 * are never removed from the cache. broadcastEvent walks every cached manager and then the unpack
 * runtime.
 */
package com.lc.lib.rn.react;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lc.lib.rn.application.RnApplication;
import com.lc.lib.rn.react.util.ErrorReporter;
import com.lc.lib.rn.react.unpack.UnpackReactApp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ReactInstanceHolder {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile ReactInstanceHolder instance = null;
    /**
     * Keyed by ReactHost.getJsBundleFile(); HashMap also accepts a null path as a key.
     */
    private Map<String, InstanceEntry> instances = new HashMap<>();

    private ReactInstanceHolder() {
    }

    public static ReactInstanceHolder getInstance() {
        if (instance == null) {
            synchronized (ReactInstanceHolder.class) {
                if (instance == null) {
                    instance = new ReactInstanceHolder();
                }
            }
        }
        return instance;
    }

    /**
     * The key is read from the host twice, so the host must return the same path from both calls
     * for the stored entry to be found again.
     */
    public ReactInstanceManager getInstanceManager(ReactHost activity) {
        InstanceEntry entry = instances.get(activity.getJsBundleFile());
        if (entry == null) {
            entry = new InstanceEntry(activity);
            instances.put(activity.getJsBundleFile(), entry);
        }
        return entry.getManager();
    }

    public void emitEvent(ReactContext context, String event, Object args) {
        // A manager whose React context has not been created yet yields null here, and the event
        // is then skipped without error.
        if (context != null) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(event, args);
        }
    }

    /**
     * Emits to each cached manager that has a current context, then to the unpack runtime.
     * Exceptions from the unpack chain are printed and ignored.
     */
    public void broadcastEvent(String event, String args) {
        for (InstanceEntry entry : instances.values()) {
            if (entry != null && entry.manager != null) {
                emitEvent(entry.manager.getCurrentReactContext(), event, args);
            }
        }
        // 广播至 unpack
        if (UnpackReactApp.isInitialized()) {
            try {
                emitEvent(UnpackReactApp.getInstance()
                        .getReactNativeHost()
                        .getReactInstanceManager()
                        .getCurrentReactContext(), event, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class InstanceEntry {
        private WeakReference<ReactHost> hostRef;

        public ReactInstanceManager getManager() {
            return manager;
        }

        private ReactInstanceManager manager;

        /**
         * Builds the manager at once from the host's bundle file, activity and packages. It uses
         * main module "index", the dev-support flag from ReactConfig2, and an initial lifecycle
         * state of RESUMED.
         */
        private InstanceEntry(ReactHost host) {
            String jsBundleFile = host.getJsBundleFile();
            hostRef = new WeakReference<>(host);
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(RnApplication.getCurrentApplication())
                    .setCurrentActivity(host.getActivity())
                    .setJSBundleFile(jsBundleFile)
                    .setJSMainModulePath("index")
                    .setNativeModuleCallExceptionHandler(ErrorReporter.getInstance().getExceptionHandler())
                    .setUseDeveloperSupport(ReactConfig2.getInstance().isDevSupport())
                    .setInitialLifecycleState(LifecycleState.RESUMED);
            builder.addPackages(host.getPackages());
            manager = builder.build();
        }
    }
}
