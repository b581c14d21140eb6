/*
 * Maps a finished download back to the BundleLoadListener held by its LaunchWithListenerCallback.
 * Success becomes onBundleReady with the scene and BundleInfo, failure becomes onError, and
 * nothing happens when no listener was given.
 */
package com.lc.lib.rn.react;

import com.lc.lib.rn.app.AppInfo;
import com.lc.lib.rn.callback.ResultCallback;

class ListenedBundleDownloadListener extends ResultCallback<String> {
    final LaunchWithListenerCallback outer;
    final BundleInfo bundleInfo;

    ListenedBundleDownloadListener(LaunchWithListenerCallback outer, BundleInfo bundleInfo) {
        this.outer = outer;
        this.bundleInfo = bundleInfo;
    }

    @Override
    public void onProgress(AppInfo appInfo, int progress) {
    }

    @Override
    public void onSuccess(String result) {
        if (outer.listener != null) {
            outer.listener.onBundleReady(outer.scene, bundleInfo);
        }
    }

    @Override
    public void onFail(String errorCode, String errorMsg) {
        if (outer.listener != null) {
            outer.listener.onError(outer.scene, errorCode, errorMsg);
        }
    }
}
