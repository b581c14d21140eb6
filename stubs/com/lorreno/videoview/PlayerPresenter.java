// Stand-in for the media engine's player helper type (what a play screen hands out as the one that
// draws over and drives its windows); see GUIDE.md. Every video controller is one.
package com.lorreno.videoview;

public interface PlayerPresenter {
}
