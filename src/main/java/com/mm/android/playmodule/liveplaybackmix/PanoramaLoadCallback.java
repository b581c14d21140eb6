/*
 * Receives the outcome of loading a panorama for one window and URL. It hands the UI work to the
 * main thread through PanoramaErrorRunnable or PanoramaSuccessRunnable.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.utils.PasswordUtils;

class PanoramaLoadCallback implements PasswordUtils.PlayerLoadCallback {
    final PanoramaViewFragment fragment;
    final int winId;
    final String url;

    PanoramaLoadCallback(PanoramaViewFragment fragment, int winId, String url) {
        this.fragment = fragment;
        this.winId = winId;
        this.url = url;
    }

    @Override
    public void onError(int errorCode) {
        if (fragment.getPlayWindow() != null) {
            // On error, the window is flagged as not loaded before any other step, even when the
            // activity has already gone.
            fragment.getPlayWindow().setBooleanProperty(winId, "PANORAMA_HAS_LOADED", false);
        }
        LogUtils.debug("PTZ", "onError" + errorCode);
        fragment.recommendedRecyclerView = errorCode;
        if (fragment.getActivity() == null) {
            return;
        }
        // The hasUrl flag is computed here so the runnable shows the password tip only when a URL
        // was passed in.
        boolean hasUrl = !TextUtils.isEmpty(url);
        fragment.getActivity().runOnUiThread(new PanoramaErrorRunnable(this, hasUrl));
    }

    @Override
    public void onSuccess(String path) {
        LogUtils.debug("PTZ", "onSuccess" + path);
        // Without an activity there is no UI thread to post to, so both outcomes stop here.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new PanoramaSuccessRunnable(this, path));
    }
}
