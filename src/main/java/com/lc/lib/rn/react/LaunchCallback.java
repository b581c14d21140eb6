/*
 * Receives the result of looking up bundle info for an app. On success it starts the download
 * through BundleDownloader with a BundleDownloadListener that reports back to the same
 * BundleLoadCallback. A lookup failure goes straight to onBundleFailed. The scene given at
 * construction is repeated in every callback to the caller.
 */
package com.lc.lib.rn.react;

import android.app.Activity;

import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.rn.app.AppInfo;
import com.lc.lib.rn.download.BundleDownloader;
import com.lc.lib.rn.download.RNConstants.DownLoadBundleScene;
import com.lc.lib.rn.react.listener.BundleLoadCallback;

final class LaunchCallback implements Callback<BundleInfo> {
    final Activity activity;
    final BundleLoadCallback callback;
    final DownLoadBundleScene scene;
    final AppInfo appInfo;

    LaunchCallback(Activity activity, DownLoadBundleScene scene, AppInfo appInfo, BundleLoadCallback callback) {
        this.activity = activity;
        this.scene = scene;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BundleInfo bundleInfo) {
        // No BundleLoadListener exists on this path, so the last argument is null.
        BundleDownloader.loadBundle(activity, scene, appInfo, bundleInfo, new BundleDownloadListener(this, bundleInfo), null);
    }

    @Override
    public void onFail(String errorCode, String errorMsg) {
        if (callback != null) {
            callback.onBundleFailed(scene, errorCode, errorMsg);
        }
    }
}
