// Stand-in for the media engine's video controller type; see GUIDE.md.
package com.lorreno.videoview;

public interface VideoController extends BaseVideoController, PlayerPresenter {
    /** A new source goes into the window: what the controller drew over it (tips, spinner) goes. */
    default void resetPlayWindow(int winId) {
    }

    /** The window's play failed (code, the engine's error; type, where it came from). */
    default void onError(int winId, String code, int type) {
    }
}
