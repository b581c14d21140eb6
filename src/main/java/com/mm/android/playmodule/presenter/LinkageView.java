package com.mm.android.playmodule.presenter;

import com.lorreno.videoview.PlayerPresenter;
import com.mm.android.playmodule.listener.PlayerViewListener;

/**
 * A one-window live screen driven by a PlayPresenter (the preview settings: motion area, linked
 * camera position): it hears when the window's stream runs and answers for what it draws.
 */
public interface LinkageView extends PlayerViewListener {
    /** The window's stream plays: the screen may enable what works on the live picture. */
    void onRecordStart(int winId);

    /** The window needs the device's password (isFullScreen: the screen is in landscape). */
    void onFullScreenChanged(int winId, boolean isFullScreen);

    PlayerPresenter getPlayerHelper();

    /** The device refused the password the window was opened with. */
    default void onVerifyFailed(int winId, String message) {
        onFullScreenChanged(winId, false);
    }

    /** The window was stopped by the presenter. */
    default void onStop(int winId) {
    }

    /** The encrypt cover was tapped: the password is asked for. */
    @Override
    default void onLiveStartedInternal(int winId) {
        onFullScreenChanged(winId, false);
    }

    @Override
    default void onStopSensorInternal(int winId) {
    }

    @Override
    default void onServiceClick(int winId) {
    }
}
