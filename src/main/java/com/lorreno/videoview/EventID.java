package com.lorreno.videoview;

/**
 * 播放器事件ID
 */
public enum EventID {
    PLAYER_BEGIN,
    PLAYER_FINISHED,
    PLAYER_ERROR,
    PLAYER_ERROR_CALL_BACK,
    PLAYER_RTSP_AUTHORIZATION_FAIL,
    PLAYER_KEY_MISMATCH,
    PLAYER_CLOUD_KEY_MISMATCH,
    PLAYER_SLEEP_ERROR,
    PLAYER_SEEK_SUCCESS,
    PLAYER_SEEK_FAILED,
    PLAYER_SOUND_CHANGED,
    PLAYER_ON_PTZ_LIMIT_STATUS,
    /** A player result reported by the play window, see {@link PlayerResultEvent}. */
    PLAYER_RESULT,
    /** A command sent down the dispatch tree, see {@link BaseCommand}. */
    PLAYER_COMMAND
}
