package com.lorreno.videoview;

/**
 * What a play screen hands its video view to draw over the windows (the covers).
 */
public interface PlayerPresenter extends CoverViewAdapter {
}
