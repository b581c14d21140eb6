package com.lorreno.videoview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the cover adapters: the video view asks it for each window's cover view (getView), and the
 * adapter follows the window's player callbacks to show loading, tips and buttons over it. Every
 * callback does nothing unless the adapter overrides it.
 */
public abstract class PlayCoverAdapter implements CoverController, PlayerListener {

    /** The cover of a window: convertView is null the first time, then the view it returned. */
    public abstract View getView(int winId, View convertView, ViewGroup parent);

    /** A cover is shown over the window while it does not play. */
    @Override
    public boolean isCoverVisible(int winId) {
        return false;
    }

    /** Both the controller and the player listener say what an error does; here it does nothing. */
    @Override
    public void onError(int winId, String errorCode, int arg) {}
}
