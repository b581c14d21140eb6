/*
 * Listener for bundle downloads: progress updates, then either the ready bundle or a failure code
 * and message, each with its download scene.
 */
package com.lc.lib.rn.react.listener;

import com.lc.lib.rn.download.RNConstants;
import com.lc.lib.rn.react.BundleInfo;

/**
 * Progress and outcome of a bundle download.
 */
public interface BundleLoadCallback {
    void onProgress(int progress);

    void onBundleReady(RNConstants.DownLoadBundleScene scene, BundleInfo bundleInfo);

    void onBundleFailed(RNConstants.DownLoadBundleScene scene, String code, String msg);
}
