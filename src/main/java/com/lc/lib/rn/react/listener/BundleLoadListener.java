package com.lc.lib.rn.react.listener;

import com.lc.lib.rn.download.RNConstants;

/**
 * A BundleLoadCallback that also hears the start of the container: onStart before it opens,
 * onComplete once it was started.
 */
public interface BundleLoadListener extends BundleLoadCallback {
    void onStart();

    void onComplete();

    void onError(RNConstants.DownLoadBundleScene scene, String code, String msg);

    @Override
    default void onBundleFailed(RNConstants.DownLoadBundleScene scene, String code, String msg) {
        onError(scene, code, msg);
    }
}
