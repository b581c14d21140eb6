/*
 * Hands a container activity's React work to a ReactDelegate built over the shared UnpackReactApp
 * host. Loading a component sets the React root view as the activity's content. Later lifecycle,
 * result, back, menu-key and permission events go to that delegate, and each one does nothing or
 * falls back until loadApp has run. Launch options reach the component only if they are set before
 * loadApp.
 */
package com.lc.lib.rn.react.unpack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Activity side of an unpack container: runs the app in the shared UnpackReactApp runtime and
 * forwards the activity lifecycle to it.
 */
public class ActivityReactDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private Bundle launchOptions;
    private ReactDelegate reactDelegate;
    private PermissionListener permissionListener;

    public ActivityReactDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public ReactNativeHost getReactNativeHost() {
        return UnpackReactApp.getInstance().getReactNativeHost();
    }

    public void setLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }

    public void onCreate(Bundle savedInstanceState) {
        // A null component name loads nothing; loadApp can still be called later with a key.
        if (mainComponentName != null) {
            loadApp(mainComponentName);
        }
    }

    public void loadApp(String appKey) {
        // Each call builds a new ReactDelegate, replacing any earlier one, with the launch options
        // current at that moment.
        reactDelegate = new ReactDelegate(activity, getReactNativeHost(), appKey, launchOptions);
        reactDelegate.loadApp();
        activity.setContentView(reactDelegate.getReactRootView());
    }

    public void onResume() {
        if (reactDelegate != null) {
            reactDelegate.onHostResume();
        }
    }

    public void onPause() {
        if (reactDelegate != null) {
            reactDelegate.onHostPause();
        }
    }

    public void onDestroy() {
        if (reactDelegate != null) {
            reactDelegate.onHostDestroy();
        }
    }

    /**
     * Results that arrive before loadApp are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (reactDelegate != null) {
            reactDelegate.onActivityResult(requestCode, resultCode, data, true);
        }
    }

    public boolean onBackPressed() {
        if (reactDelegate != null) {
            // When the delegate exists, its answer is returned and the activity fallback below is
            // skipped.
            return reactDelegate.onBackPressed();
        }
        // Without a delegate, an activity that handles the hardware back button runs its default
        // back action, and false is still returned.
        if (activity instanceof DefaultHardwareBackBtnHandler) {
            ((DefaultHardwareBackBtnHandler) activity).invokeDefaultOnBackPressed();
        }
        return false;
    }

    /**
     * Key down, long press and new intents are not handled here and return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React Native's developer options dialog and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactDelegate != null) {
            reactDelegate.getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onNewIntent(Intent intent) {
        return false;
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Only the latest listener is kept; a new request replaces it.
        permissionListener = listener;
        activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is cleared only when it reports that it handled the result; otherwise it
        // stays for a later result.
        if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }
}
