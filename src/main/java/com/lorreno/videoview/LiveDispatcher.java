/*
 * Dispatcher for a live play source; construction and dispatch go unchanged to BaseDispatcher.
 */
package com.lorreno.videoview;

public class LiveDispatcher extends BaseDispatcher {

    private final String tag = LiveDispatcher.class.getSimpleName();

    public LiveDispatcher(LCPlaySource playSource) {
        super(playSource);
    }

    @Override
    public boolean dispatchEvent(PlayerEvent2 event) {
        return super.dispatchEvent(event);
    }
}
