package com.mm.android.playmodule.presenter;

import com.mm.android.playmodule.listener.PlaybackRecordView;
import com.mm.android.playmodule.ui.PlaybackProgressSource;
import com.mm.android.playmodule.listener.PlayerViewListener;

/**
 * A record playback screen as its presenters see it: taps on what is drawn over the windows and
 * the record put into a window.
 */
public interface PlaybackListener extends PlayerViewListener, PlaybackRecordView {

    /** A button over the window, by its tag (BTN_TAG_NEXT_RECORD, BTN_TAG_LAST_RECORD, BTN_TAG_STOP_PLAY). */
    void onErrorMessage(int winId, String message);

    /** The play button of the bars, the play toggle and the play state of a window. */
    default void onPlayButtonClick(int inputType) {
    }

    default void onPlayToggle(int inputType) {
    }

    void onPlayStateChanged(int winId);

    /** A clip started or stopped recording in the window. */
    void onRecordStateChanged(int winId);

    default void onPlayerInfo(int winId, String info) {
    }

    /** The video password was typed (encryptType, whether encryption is on, the password). */
    void onPasswordConfirm(int encryptType, boolean enableEncrypt, String password);

    /** The window plays with the password, or the record downloads with it. */
    void loadCoverAndPlay(int winId, String password);

    void onSpeedChanged(int winId);

    /** The time line: dragged to second, and let go at second. */
    void onProgressDragging(PlaybackProgressSource source, int second);

    void onProgressDragEnd(PlaybackProgressSource source, int second);

    /** A tap on the window's popup (save, share). */
    interface ClickListener {
        void onPopupClick(int windowId);
    }
}
