package com.lorreno.videoview;

/**
 * A video controller that draws the windows' covers: what a play screen's createVideoController
 * returns when it shows its own cover over each window.
 */
public interface CoverController extends VideoController, CoverViewAdapter {
}
