/*
 * Queries and per-window extra data for play windows. Most methods take a window id, and the extra
 * methods store, read, test and remove Serializable values under a string key for that window. The
 * flags without an id, such as isStreaming or isRecording, answer without naming a window.
 */
package com.lorreno.videoview;

import java.io.Serializable;

public interface PlayerStatus {
    /**
     * 获取播放状态
     */
    PlayState getPlayState(int playWindowId);

    /**
     * Takes a player id rather than a window id, unlike the extra methods around it.
     */
    void setBooleanExtra(int playerID, String key, boolean value);

    /**
     * 获取当前选中窗口的ID
     */
    int getSelectedWinID();

    void putExtra(int playWindowId, String voicesAction, Serializable data);

    Serializable getExtra(int playWindowId, String voicesAction);

    boolean hasExtra(int playWindowId, String voicesAction);

    boolean isWindowOpened(int windowId);
    void setParam(int windowID, String key);

    void removeExtra(int playWindowId, String key);

    boolean isStreaming();
    boolean isSoundOn();
    boolean isFullScreen();
    boolean isPaused();

    /**
     * 是否正在录像
     */
    boolean isRecording();

    ChannelBase getPlayerSource(int playWindowId);

    public int getWindowWidth();

    public int getWindowHeight();
    public boolean isPlayingBack();

    boolean isTalking();

    boolean isSupported();

    boolean isSoundOpened(int windowId);
}
