// Stand-in for the media engine's cover adapter type (what draws over a play window: its
// picture, a loading spinner, a tip); see GUIDE.md. The play screens' presenters implement it.
package com.lorreno.videoview;

public interface CoverViewAdapter {
    /** Whether a cover hides the window's picture. */
    boolean isCoverVisible(int winId);
}
