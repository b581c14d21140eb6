/*
 * The five playback states: playing, paused, stopped, finished and loading.
 */
package com.lorreno.videoview;

/**
 * 播放状态
 */
public enum PlayState {
    PLAYING,
    PAUSE,
    STOPPED,
    FINISHED,
    LOADING
}
