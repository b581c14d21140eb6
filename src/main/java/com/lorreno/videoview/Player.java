/*
 * A player is both a node of the dispatch tree and a command handler, and it carries typed
 * key-value extras through paired put and get methods. getCurrentState returns the player ID,
 * which commands compare with their command type.
 */
package com.lorreno.videoview;

import java.io.Serializable;

/**
 * 播放器：事件树中的一个节点，带一组属性（extras）
 */
public interface Player extends EventDispatcher, CommandHandler {
    int getPlayerId();

    void increasePlayerId();

    ChannelBase getPlayerSource();

    void putBoolean2(String key, boolean value);

    boolean getBoolean2(String key);

    void putInt2(String key, int value);

    int getInt2(String key);

    void putFloat2(String key, float value);

    float getFloat2(String key);

    void putString3(String key, String value);

    String getString3(String key);

    void putSerializable2(String key, Serializable value);

    Serializable getSerializable2(String key);

    /**
     * The value commands compare their command type with: the player's ID.
     */
    default int getCurrentState() {
        return getPlayerId();
    }

    /**
     * This is an alias of putBoolean2, so a flag set here reads back through getBoolean2 with the
     * same key.
     */
    default void setProperty(String key, boolean value) {
        putBoolean2(key, value);
    }
}
