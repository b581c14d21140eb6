package com.mm.android.playmodule.presenter;

import com.mm.android.playmodule.listener.PlayerViewListener;

/** What the play presenter tells its screen. */
public class MediaPlayPresenter {

    /**
     * A one-window screen: the record state of the window (101 while it records). It takes the
     * cover's taps as a PlayerViewListener; a screen without live view or PTZ leaves them.
     */
    public interface PlayerCallback extends PlayerViewListener {
        void onRecordStatusChanged(int state);

        @Override
        default void onLiveStarted(int windowId) {
        }

        @Override
        default void onLiveStartedInternal(int windowId) {
        }

        @Override
        default void onStopSensorInternal(int windowId) {
        }

        @Override
        default void onAudioChanged(int windowId) {
        }

        @Override
        default void onPlayStarted(int windowId) {
        }

        @Override
        default void onServiceClick(int windowId) {
        }
    }
}
