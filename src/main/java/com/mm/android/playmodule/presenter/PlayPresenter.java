package com.mm.android.playmodule.presenter;

import android.os.Handler;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.playmodule.controller.PlaybackController;

/**
 * Plays one device channel live in window 0 of a video view for a LinkageView, and turns what the
 * player and the device report (stream started, camera closed, network lost, wrong password) into
 * the view's calls.
 */
public interface PlayPresenter extends PlaybackController {
    void initialize();

    /** The view hears the window's player; the flags keep the window's gestures and tool bar off. */
    void bindVideoView(LCVideoView videoView, LinkageView view, boolean disableGesture, boolean hideToolBar);

    /** Puts the channel in window 0 without playing it. */
    void preparePlay(DHChannel channel, DHDevice device, LCVideoView videoView);

    /** Puts the channel in window 0 and plays it. */
    void startPlay(DHChannel channel, DHDevice device, LCVideoView videoView);

    /** Plays window 0's channel again unless it plays (restart: even then). */
    void checkPlay(LCVideoView videoView, boolean restart, LinkageView view);

    void playWithPassword(LCVideoView videoView, int winId, DHDevice device, DHChannel channel, String password);

    /** The camera was opened again: the window's stream is dropped so that it plays afresh. */
    void handleLinkageOpen(LCVideoView videoView);

    /** The window's stream started (speedChanged: only its speed changed). */
    void updatePlayState(LinkageView view, int winId, boolean speedChanged);

    void onCameraCloseStateChanged(LCVideoView videoView, Handler handler, DHChannel channel, String deviceSn, boolean closed);

    void handleErrorMessage(LCVideoView videoView, int winId, Handler handler, DHChannel channel, String message);

    void handleVerifyFailed(LCVideoView videoView, int winId, DHDevice device, DHChannel channel, String message);

    void handleNetworkDisconnected(LCVideoView videoView, String address);
}
