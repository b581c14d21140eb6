package com.mm.android.playmodule.presenter;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.listener.PlayerViewListener;

/** Record playback presenter of the one-window (corridor) screens: adds the network, empty-day and play tips. */
public class CorridorPlaybackPresenter extends PlaybackPresenter {

    public CorridorPlaybackPresenter(LCVideoView videoView, PlayerViewListener listener, Object viewAdapter, PlayerViewBuilder builder) {
        super(videoView, listener, builder);
    }

    public void showNetworkError(int winId) {
        hideLoading(winId);
        cover(winId).setVisibility(android.view.View.VISIBLE);
        showTip(winId, R.string.mobile_common_bec_common_network_unusual);
    }

    /** The day has no record to play. */
    public void showEmptyRecord(int winId) {
        hideLoading(winId);
        cover(winId).setVisibility(android.view.View.VISIBLE);
        showTip(winId, R.string.play_module_record_no_record);
    }

    public void setPlayTipVisible(int winId, boolean visible) {
        showTip(winId, visible ? R.string.play_module_record_play_tip : 0);
    }
}
