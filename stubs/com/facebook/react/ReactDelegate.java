/* Stand-in for React Native (com.facebook.react), the JS host a JVM cannot run: only the members the project calls. */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Ties one activity to a ReactNativeHost: creates the root view and forwards the lifecycle. */
public class ReactDelegate {
    private final Activity activity;
    private final ReactNativeHost reactNativeHost;
    private final String mainComponentName;
    private final Bundle launchOptions;
    private ReactRootView reactRootView;

    public ReactDelegate(Activity activity, ReactNativeHost reactNativeHost, String appKey, Bundle launchOptions) {
        this.activity = activity;
        this.reactNativeHost = reactNativeHost;
        this.mainComponentName = appKey;
        this.launchOptions = launchOptions;
    }

    public void loadApp() {
        loadApp(mainComponentName);
    }

    public void loadApp(String appKey) {
        if (reactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        reactRootView = createRootView();
        reactRootView.startReactApplication(getReactInstanceManager(), appKey, launchOptions);
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }

    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactNativeHost.getReactInstanceManager();
    }

    public void onHostResume() {
        // Without a back-button handler this stub resumes through the one-argument call, where
        // React Native throws a ClassCastException; it also skips React Native's check that the
        // host has an instance.
        if (activity instanceof com.facebook.react.modules.core.DefaultHardwareBackBtnHandler) {
            getReactInstanceManager().onHostResume(activity, (com.facebook.react.modules.core.DefaultHardwareBackBtnHandler) activity);
        } else {
            getReactInstanceManager().onHostResume(activity);
        }
    }

    public void onHostPause() {
        getReactInstanceManager().onHostPause(activity);
    }

    public void onHostDestroy() {
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        getReactInstanceManager().onHostDestroy(activity);
    }

    /**
     * Always forwards the press and returns true, whereas React Native returns false when the host
     * has no instance yet.
     */
    public boolean onBackPressed() {
        getReactInstanceManager().onBackPressed();
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean shouldForwardToReactInstance) {
        if (shouldForwardToReactInstance) {
            getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
