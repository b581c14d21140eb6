/*
 * Applies a panorama load failure to one window on the UI thread. If the password dialog is open
 * for that window and a URL was given, it shows the wrong-password tip. If the manual-operation
 * view shows that window, it marks the panorama error and records KeyError as the window's build
 * state.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey;

class PanoramaErrorRunnable implements Runnable {
    final PanoramaLoadCallback loadCallback;
    final boolean hasUrl;

    PanoramaErrorRunnable(PanoramaLoadCallback callback, boolean hasUrl){
        this.loadCallback = callback;
        this.hasUrl = hasUrl;
    }

    @Override
    public void run() {
        if (loadCallback.fragment.passwordDialog != null && loadCallback.fragment.passwordDialog.isVisible() && loadCallback.winId == loadCallback.fragment.passwordDialog.getWinId()) {
            if (hasUrl) {
                loadCallback.fragment.passwordDialog.showErrorTip(R.string.device_manager_password_error);
            }
        }
        // The error state and the KeyError build state are applied only when manualOperationTv
        // currently shows this window.
        if (loadCallback.fragment.manualOperationTv != null && loadCallback.fragment.manualOperationTv.getWinID() == loadCallback.winId) {
            loadCallback.fragment.updatePanoramaError(loadCallback.winId, true);
            if (loadCallback.fragment.getPlayWindow() == null) {
                return;
            }
            loadCallback.fragment.getPlayWindow().setProperty(loadCallback.winId, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.KeyError);
        }
    }
}
