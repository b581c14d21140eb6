/* Stand-in for React Native (com.facebook.react), the JS host a JVM cannot run: only the members the project calls. */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates the React context (native modules of the packages, a catalyst instance that records the
 * scripts it is given) and tracks the host lifecycle. No JavaScript runs: back presses go straight
 * to the host's default handler.
 */
public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final ReactInstanceManagerBuilder config;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ReactContext currentReactContext;
    private boolean creating;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private LifecycleState lifecycleState;

    ReactInstanceManager(ReactInstanceManagerBuilder config) {
        this.config = config;
        this.currentActivity = config.currentActivity;
        this.lifecycleState = config.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    private boolean hasStartedCreatingInitialContext() {
        return creating || currentReactContext != null;
    }

    /** Builds the context and tells the listeners on the main thread, as the real bridge does. */
    public void createReactContextInBackground() {
        // A repeated call returns quietly here, where React Native fails an assertion.
        if (hasStartedCreatingInitialContext()) {
            return;
        }
        creating = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ReactApplicationContext context = new ReactApplicationContext(config.application);
                context.initializeWithInstance(new CatalystInstance.Impl(config.jsBundleFile), config.exceptionHandler);
                List<NativeModule> modules = new ArrayList<>();
                for (ReactPackage reactPackage : config.packages) {
                    if (reactPackage != null) {
                        modules.addAll(reactPackage.createNativeModules(context));
                    }
                }
                context.setNativeModules(modules);
                context.setCurrentActivity(currentActivity);
                currentReactContext = context;
                creating = false;
                for (ReactInstanceEventListener listener : listeners) {
                    listener.onReactContextInitialized(context);
                }
            }
        });
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backBtnHandler = handler;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.setCurrentActivity(activity);
        }
    }

    /**
     * The activity argument is ignored, whereas React Native asserts that it is the current
     * activity.
     */
    public void onHostPause(Activity activity) {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            backBtnHandler = null;
            lifecycleState = LifecycleState.BEFORE_CREATE;
            if (currentReactContext != null) {
                currentReactContext.setCurrentActivity(null);
            }
        }
    }

    /** With no JS to consume it, the press goes to the host's default handling. */
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /**
     * Empty body: React Native hands the result to the activity-event listeners of the current
     * context, which this stub never does.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Empty body: React Native shows its developer menu here.
     */
    public void showDevOptionsDialog() {
    }

}
