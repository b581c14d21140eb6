// Stand-in for the media engine's view-less player (the native player SDK); see GUIDE.md.
// PlayManager fires the callbacks; nothing is decoded or shown.
package com.lorreno.common.play;

public class MediaPlayWindow {
    protected PlayManager mPlayerManager = new PlayManager();

    public void setPlayerListener(IPlayListener listener) {
        mPlayerManager.setListener(listener);
    }

    public void playAsync(String paramJson) {
        mPlayerManager.play(paramJson);
    }

    public int stop() {
        return mPlayerManager.stop();
    }

    public void stopAsync() {
        stop();
    }

    public void stopAsyncEx(boolean now) {
        stop();
    }

    public boolean isOptHandleOK(String handle) {
        return false;
    }

    public void setRenderPrivateData(boolean enable) {
    }

    public long getStreamHandle(long[] startStamp) {
        return 0;
    }
}
