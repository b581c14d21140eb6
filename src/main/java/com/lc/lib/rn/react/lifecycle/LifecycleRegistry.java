/*
 * Activity lifecycle callbacks that add each created activity to ContainerRegistry and remove it
 * when it is destroyed; the other callbacks do nothing. The registry fills only once this shared
 * instance is registered with the Application.
 */
package com.lc.lib.rn.react.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lc.lib.rn.react.helper.ContainerRegistry;

/**
 * Keeps ContainerRegistry in step with the activities of the application.
 */
public class LifecycleRegistry implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleRegistry INSTANCE = new LifecycleRegistry();

    public static LifecycleRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ContainerRegistry.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal also drops entries whose activities were already collected.
        ContainerRegistry.remove(activity);
    }
}
