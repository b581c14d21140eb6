package com.mm.android.playmodule.previewsetting.crossLine.cover;

/** What the cover over a play window tells its screen. */
public class PlayCoverCallbacks {
    private PlayCoverCallbacks() {
    }

    public interface Listener {
        void onReplay(int winId);

        void onRetry(int winId);

        /** The video's key is asked for. */
        void onInputKey(int winId);

        /** The device's password is asked for. */
        void onInputPassword(int winId);

        void onCoverHidden(int winId);

        void onCoverShown(int winId);

        /** The window's play result (an error code the cover shows). */
        void onStatus(int winId, String statusCode);
    }
}
