// Stand-in for the media engine's play window (the native player SDK); see GUIDE.md. It is a
// plain frame: dark grey while a stream plays, black otherwise; PlayManager fires the callbacks.
package com.lorreno.common.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayWindow extends FrameLayout {
    protected PlayManager mPlayerManager = new PlayManager();
    private boolean renderShown = true;

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public PlayWindow(Context context, boolean b) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public PlayWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayerListener(IPlayListener listener) {
        mPlayerManager.setListener(listener);
    }

    public void playAsync(String paramJson) {
        mPlayerManager.play(paramJson);
        setBackgroundColor(renderShown ? Color.DKGRAY : Color.BLACK);
    }

    public int stop() {
        setBackgroundColor(Color.BLACK);
        return mPlayerManager.stop();
    }

    public void stopAsync() {
        stop();
    }

    public void stopAsyncEx(boolean now) {
        stop();
    }

    public boolean isPlaying() {
        return mPlayerManager.isPlaying();
    }

    /** No native stream handle is opened by the stand-in. */
    public boolean isOptHandleOK(String handle) {
        return false;
    }

    public void setRenderPrivateData(boolean enable) {
    }

    public long getStreamHandle(long[] subStreamHandle) {
        return 0;
    }

    public void showPlayRander() {
        renderShown = true;
    }

    public void hidePlayRander() {
        renderShown = false;
    }

    /** The window's state: 0 while a stream plays, 1 when stopped. */
    public int getPlayerStatus() {
        return isPlaying() ? 0 : 1;
    }

    /** Lets go of the window's player. */
    public void uninit() {
        stop();
    }
}
