/*
 * Dispatcher for a playback play source; construction and dispatch go unchanged to BaseDispatcher.
 */
package com.lorreno.videoview;

public class PlaybackDispatcher extends BaseDispatcher{

    private final String tag = PlaybackDispatcher.class.getSimpleName();

    public PlaybackDispatcher(LCPlaySource playSource) {
        super(playSource);
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        return super.dispatchEvent(event);
    }
}
