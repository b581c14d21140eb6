/*
 * Counterpart of LaunchCallback for BundleLoadListener callers. After the bundle info lookup
 * succeeds, it starts the download with a ListenedBundleDownloadListener and also hands the
 * listener itself to BundleDownloader.loadBundle. A lookup failure is reported through onError
 * with the stored scene.
 */
package com.lc.lib.rn.react;

import android.app.Activity;

import com.lc.lib.dispatch.callback.Callback;
import com.lc.lib.rn.app.AppInfo;
import com.lc.lib.rn.download.BundleDownloader;
import com.lc.lib.rn.download.RNConstants.DownLoadBundleScene;
import com.lc.lib.rn.react.listener.BundleLoadListener;

final class LaunchWithListenerCallback implements Callback<BundleInfo> {
    final Activity activity;
    final BundleLoadListener listener;
    final DownLoadBundleScene scene;
    final AppInfo appInfo;

    LaunchWithListenerCallback(Activity activity, DownLoadBundleScene scene, AppInfo appInfo, BundleLoadListener listener) {
        this.activity = activity;
        this.scene = scene;
        this.appInfo = appInfo;
        this.listener = listener;
    }

    @Override
    public void onSuccess(BundleInfo bundleInfo) {
        // Both the wrapping listener and the raw listener go to the downloader, and the wrapper
        // turns completion into onBundleReady.
        BundleDownloader.loadBundle(activity, scene, appInfo, bundleInfo, new ListenedBundleDownloadListener(this, bundleInfo), listener);
    }

    @Override
    public void onFail(String errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(scene, errorCode, errorMsg);
        }
    }
}
