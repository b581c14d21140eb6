package com.mm.android.playmodule.presenter;

import com.lorreno.videoview.LCChannel;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.playmodule.view.PlaybackPresenter;

import java.util.List;

/**
 * Drives the live windows of a video view: one window per channel, each playing the live stream of
 * its device channel.
 */
public class LivePreviewPresenter implements PlaybackPresenter {
    private LCVideoView videoView;

    public void bind(LCVideoView videoView) {
        this.videoView = videoView;
    }

    /** Puts each channel in its own window (in list order) and starts them all. */
    public void playAll(List<LCChannel> channels) {
        if (videoView == null) {
            return;
        }
        for (int winId = 0; winId < channels.size(); winId++) {
            videoView.addCamera(winId, channels.get(winId));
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
