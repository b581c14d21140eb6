/*
 * Relays the download outcome of a bundle fetched through LaunchCallback to that launch's
 * BundleLoadCallback. Progress is passed on, success becomes onBundleReady with the scene and the
 * BundleInfo this listener was built with, and failure keeps its code and message. Each relay is
 * skipped when the launch has no callback.
 */
package com.lc.lib.rn.react;

import com.lc.lib.rn.app.AppInfo;
import com.lc.lib.rn.callback.ResultCallback;

class BundleDownloadListener extends ResultCallback<String> {
    final LaunchCallback outer;
    final BundleInfo bundleInfo;

    BundleDownloadListener(LaunchCallback outer, BundleInfo bundleInfo) {
        this.outer = outer;
        this.bundleInfo = bundleInfo;
    }

    @Override
    public void onProgress(AppInfo appInfo, int progress) {
        if (outer.callback != null) {
            outer.callback.onProgress(progress);
        }
    }

    @Override
    public void onSuccess(String result) {
        if (outer.callback != null) {
            outer.callback.onBundleReady(outer.scene, bundleInfo);
        }
    }

    @Override
    public void onFail(String errorCode, String errorMsg) {
        if (outer.callback != null) {
            outer.callback.onBundleFailed(outer.scene, errorCode, errorMsg);
        }
    }
}
