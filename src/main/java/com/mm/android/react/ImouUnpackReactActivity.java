/*
 * A React Native container activity for unpacked bundles, run through AsyncReactActivity.
 * startReactApp runs the base start and then loads the main component. Bundle errors show a
 * ProgressDialog, which reset cancels. On pause and resume it sends a state event to JavaScript
 * through the shared UnpackReactApp instance manager, naming the module and this container.
 */
package com.mm.android.react;

import android.app.ProgressDialog;
import android.view.Window;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.lc.lib.rn.react.ReactInstanceHolder;
import com.lc.lib.rn.react.unpack.AsyncReactActivity;
import com.lc.lib.rn.react.unpack.UnpackReactApp;

import java.util.List;

public class ImouUnpackReactActivity extends AsyncReactActivity {
    private ProgressDialog progressDialog;

    /**
     * Uses the manager held by the UnpackReactApp singleton, so events go to whichever React
     * context it currently holds.
     */
    private ReactInstanceManager getReactInstanceManager2(){
        return UnpackReactApp.getInstance().getReactNativeHost().getReactInstanceManager();
    }

    /**
     * The state is the fixed prefix plus the suffix, for example
     * "DHRNContainerStateChangeEventOnPause". moduleName is null when the intent has no such
     * extra. containerKey is this activity's hash code, which lets listeners tell containers
     * apart.
     */
    private void sendStateEvent(String stateSuffix) {
        WritableMap writableMap = Arguments.createMap();
        String moduleName = getIntent().getStringExtra("moduleName");
        writableMap.putString("state", "DHRNContainerStateChangeEvent" + stateSuffix);
        writableMap.putString("moduleName", moduleName);
        writableMap.putString("containerKey", hashCode() + "");
        ReactInstanceHolder.getInstance().emitEvent(getReactInstanceManager2().getCurrentReactContext(), "DHRNContainerOnStateChange", writableMap);
    }

    @Override
    public List<ReactPackage> getPackages() {
        return null;
    }

    /**
     * Cancels but keeps the dialog, so the next bundle error shows the same instance again.
     */
    @Override
    public void reset() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void startReactApp() {
        super.startReactApp();
        loadApp(getMainComponentName());
    }

    /**
     * The dialog is built once with the common style and animation. setContentView comes after
     * show because ProgressDialog installs its own layout when it is first created, and this
     * replaces it.
     */
    @Override
    public void onBundleError(String errorMessage) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.mobile_common_custom_dialog);
            Window window = progressDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.mobile_common_dialog_anima);
            }
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.mobile_common_progressdialog_layout);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        sendStateEvent("OnPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendStateEvent("OnResume");
    }
}
