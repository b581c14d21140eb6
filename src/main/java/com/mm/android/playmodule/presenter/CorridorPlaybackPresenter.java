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

    /** The window plays: the cover goes. */
    public void updatePlayingState(int winId) {
        hideCover(winId);
    }

    public void showPlayButton(int winId) {
        showPlayView(winId);
    }

    /** The window plays records one after another: the previous and next buttons step through them. */
    public void setPlaybackMode(int winId, boolean playbackMode) {
        switchButton(winId, R.id.play_module_record_previous).setVisibility(playbackMode ? android.view.View.VISIBLE : android.view.View.GONE);
        switchButton(winId, R.id.play_module_record_next).setVisibility(playbackMode ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void setRecordSwitchEnabled(int winId, boolean previousEnabled, boolean nextEnabled) {
        switchButton(winId, R.id.play_module_record_previous).setEnabled(previousEnabled);
        switchButton(winId, R.id.play_module_record_next).setEnabled(nextEnabled);
    }

    /** The previous (BTN_TAG_LAST_RECORD) or next (BTN_TAG_NEXT_RECORD) button over the window. */
    private android.view.View switchButton(final int winId, final int id) {
        android.view.View button = videoView.findViewById(id);
        if (button == null) {
            android.widget.TextView text = new android.widget.TextView(videoView.getContext());
            text.setId(id);
            text.setText(id == R.id.play_module_record_next ? ">" : "<");
            text.setTextColor(0xFFFFFFFF);
            text.setPadding(24, 24, 24, 24);
            text.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (listener instanceof PlaybackListener) {
                        ((PlaybackListener) listener).onErrorMessage(winId,
                                id == R.id.play_module_record_next ? "BTN_TAG_NEXT_RECORD" : "BTN_TAG_LAST_RECORD");
                    }
                }
            });
            int gravity = android.view.Gravity.CENTER_VERTICAL | (id == R.id.play_module_record_next ? android.view.Gravity.END : android.view.Gravity.START);
            videoView.addView(text, new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            button = text;
        }
        return button;
    }

    /** The cover's play button shows (the record waits for a tap) or the cover goes. */
    public void setPlayIconVisible(int winId, boolean visible) {
        if (visible) {
            showPlayView(winId);
        } else {
            hideCover(winId);
        }
    }

    /** The alarm messages the record belongs to; none found leaves the empty tip. */
    public void updateMessageCount(int count) {
        if (count == 0) {
            showEmptyRecord(videoView.getSelectedWinID());
        }
    }
}
