/*
 * An immutable result report, always tagged PLAYER_RESULT. Unlike PlayerEvent it has no short
 * form, so a code and a type are always supplied.
 */
package com.lorreno.videoview;

/**
 * 播放器结果回调事件：结果码 code 及其来源 type
 */
public class PlayerResultEvent extends PlayerEvent2 {
    private final int playerId;
    private final int windowId;
    private final String code;
    private final int type;

    public PlayerResultEvent(int playerId, int windowId, String code, int type) {
        super(EventID.PLAYER_RESULT);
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
