package com.mm.android.playmodule.presenter;

import android.widget.ImageView;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.listener.PlayerViewListener;

/** Record playback presenter of an alarm message's playback: the alarm's picture is the window's cover. */
public class AlarmPlaybackPresenter extends CorridorPlaybackPresenter {

    public AlarmPlaybackPresenter(LCVideoView videoView, PlayerViewListener listener, Object viewAdapter, PlayerViewBuilder builder) {
        super(videoView, listener, viewAdapter, builder);
    }

    /** A GIF alarm picture is shown whole (its frames are the alarm); a still picture fills the window. */
    public void setGifMode(int winId, boolean gif) {
        ImageView picture = cover(winId).findViewById(R.id.play_module_cover_picture);
        picture.setScaleType(gif ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
    }

    /** The window's play state is drawn again: 0, the record waits to start (no spinner, no tip). */
    public void updatePlayState(int state) {
        if (state == 0) {
            resetPlayWindow(videoView.getSelectedWinID());
        }
    }
}
