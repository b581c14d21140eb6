package com.mm.android.playmodule.controller;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.presenter.LinkageView;
import com.mm.android.playmodule.presenter.PlaybackPresenter;
import com.mm.android.playmodule.presenter.PlayerViewBuilder;

/**
 * What a one-window live screen draws over its window: the cover picture, the loading spinner and
 * the encrypt tip (tapping it has the screen ask for the password; the screen is the password
 * callback of its dialog).
 */
public class MediaControlView extends PlaybackPresenter {
    public MediaControlView(LCVideoView videoView, LinkageView view, VideoEncryptInputDialog.PasswordCallback passwordCallback, PlayerViewBuilder builder) {
        super(videoView, view, builder);
    }
}
