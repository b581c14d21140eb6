package com.mm.android.playmodule.presenter;

import com.lorreno.videoview.ChannelBase;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.playmodule.view.PlaybackPresenter;

import java.util.List;

/**
 * Drives the windows of a video view: one window per source (a live channel, a local file ...),
 * each started in list order, all stopped when the screen goes.
 */
public class ChannelPlayPresenter implements PlaybackPresenter {
    private LCVideoView videoView;

    public void bind(LCVideoView videoView) {
        this.videoView = videoView;
    }

    /** Puts each source in its own window (in list order) and starts them all. */
    public void playAll(List<? extends ChannelBase> sources) {
        if (videoView == null) {
            return;
        }
        for (int winId = 0; winId < sources.size(); winId++) {
            videoView.addCamera(winId, sources.get(winId));
            videoView.play(winId);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void release() {
        if (videoView != null) {
            videoView.stopAll();
        }
    }
}
