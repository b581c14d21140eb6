package com.mm.android.playmodule.listener;

/** Taps on what the playback presenter draws over a window: the play button, the encrypt cover, the cloud service tip. */
public interface PlayerViewListener {
    void onLiveStarted(int windowId);

    /** The encrypt cover was tapped: the password is asked for. */
    void onLiveStartedInternal(int windowId);

    void onStopSensorInternal(int windowId);

    void onAudioChanged(int windowId);

    /** The play button on the cover was tapped. */
    void onPlayStarted(int windowId);

    void onServiceClick(int windowId);
}
