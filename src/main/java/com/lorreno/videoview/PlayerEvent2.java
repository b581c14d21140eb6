package com.lorreno.videoview;

/**
 * Everything that travels through the dispatch tree: player events, player results and commands.
 */
public abstract class PlayerEvent2 {
    private final EventID eventId;

    protected PlayerEvent2(EventID eventId) {
        this.eventId = eventId;
    }

    public EventID getEventId() {
        return eventId;
    }
}
