// Stand-in for the media engine's video-view controller base (the part that owns a video view's
// covers and tool views in the real SDK); see GUIDE.md. Only what the play screens call.
package com.lorreno.videoview;

public interface BaseVideoController {
    /** Lets go of the video view and what the controller put on it. */
    void release();
}
