/*
 * Applies a successful panorama load on the UI thread. It shows the panorama when displayMode is 0
 * and refreshes manualOperationTv. Only when a URL was given and a listener is set does it pass
 * the window id and loaded path on to that listener.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;

class PanoramaSuccessRunnable implements Runnable {
    final PanoramaLoadCallback loadCallback;
    final String path;

    PanoramaSuccessRunnable(PanoramaLoadCallback callback, String path){
        this.loadCallback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        if (loadCallback.fragment.displayMode == 0) {
            loadCallback.fragment.showPanorama(loadCallback.winId);
        }
        loadCallback.fragment.manualOperationTv.refresh();
        if (!TextUtils.isEmpty(loadCallback.url) && loadCallback.fragment.panoramaLoadListener != null) {
            loadCallback.fragment.panoramaLoadListener.onPanoramaLoaded(loadCallback.winId, path);
        }
    }
}
