package com.lorreno.videoview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the cover adapters: the video view asks it for each window's cover view (getView), and the
 * adapter follows the window's player callbacks to show loading, tips and buttons over it. Every
 * callback does nothing unless the adapter overrides it.
 */
public abstract class PlayCoverAdapter implements CoverController, PlayerListener {

    /** The cover of a window: convertView is null the first time, then the view it returned. */
    public abstract View getView(int winId, View convertView, ViewGroup parent);

    /** A cover is shown over the window while it does not play. */
    @Override
    public boolean isCoverVisible(int winId) {
        return false;
    }

    @Override
    public void onPlayStart(int winId) {}

    @Override
    public void onStreamReady(int winId) {}

    @Override
    public void onPlayStop(int winId) {}

    @Override
    public void onBufferStart(int winId) {}

    @Override
    public void onBufferEnd(int winId) {}

    @Override
    public void onBadFile(int winId) {}

    @Override
    public void onFileTime(int winId, long then, long total) {}

    @Override
    public void onEvent(EventID id, int winId, int errorCode, Object info) {}

    @Override
    public void onDecodeFailed(int winId) {}

    @Override
    public void onVideoSizeChanged(int winId, int width, int height) {}

    @Override
    public void onPlayerTime(int winId, long playTime) {}

    @Override
    public void onFullScreenChanged(int winId, boolean isFullScreen) {}

    @Override
    public void onPlayFinished(int winId) {}

    @Override
    public void onPageChanged(int winId, int searchIndex, int pageIndex, PageChange change) {}

    @Override
    public void onPageSwitched(int winId, int searchIndex, int pageIndex, PageChange changeType) {}

    @Override
    public void onPtzStop(int winId) {}

    @Override
    public void onPtzStart(int winId) {}

    @Override
    public void onRetry(int winId) {}

    @Override
    public void onSnapshot(int winId, boolean result, String url) {}

    @Override
    public void onZoomChanged(int winId, float scale, float percent) {}

    @Override
    public void onSoundChanged(int winId, boolean isOpen) {}

    @Override
    public void onStopPlay(int winId) {}

    @Override
    public void onSoundStart(int winId) {}

    @Override
    public void onSoundStop(int winId) {}

    @Override
    public void onTalkStart(int winId) {}

    @Override
    public void onTalkStop(int winId) {}

    @Override
    public void onRecordStart(int winId) {}

    @Override
    public void onRecordStop(int winId) {}

    @Override
    public void onSeekStart(int windId) {}

    @Override
    public void onSeekFinished(int windId) {}

    @Override
    public void onPause2(int winId) {}

    @Override
    public void onLoading(int winId) {}

    @Override
    public void onMessage(int winId, String message) {}

    @Override
    public void onResume2(int winId) {}

    @Override
    public void onError(int winId, String errorCode, int arg) {}

    @Override
    public void onReceiveData(int winId, int datasize) {}
}
