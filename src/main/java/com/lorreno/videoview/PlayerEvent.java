/*
 * An event carried through the dispatch tree for one player and one window, with an optional
 * result code and type.
 */
package com.lorreno.videoview;

/**
 * 播放器内部事件：事件ID、所属播放器、窗口，以及可选的错误码和结果来源
 */
public class PlayerEvent extends PlayerEvent2 {
    private final int playerId;
    private final int windowId;
    private final String code;
    private final int type;

    /**
     * The short form stores a null code and a type of -1, so -1 marks an event with no result
     * source.
     */
    public PlayerEvent(EventID eventId, int playerId, int windowId) {
        this(eventId, playerId, windowId, null, -1);
    }

    public PlayerEvent(EventID eventId, int playerId, int windowId, String code, int type) {
        super(eventId);
        this.playerId = playerId;
        this.windowId = windowId;
        this.code = code;
        this.type = type;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getWindowId() {
        return windowId;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
