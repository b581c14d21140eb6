/*
 * Package-private contract for a manager that owns the list of players, finds one by channel
 * source, and stops or releases them as a group.
 */
package com.lorreno.videoview;

import java.util.List;

/**
 * 播放管理器类
 */
interface PlayerManager extends PlayerManagerBase{
    Player findPlayer(ChannelBase source);
    void addPlayer(int pos,Player player, LCPlaySource source);
    void removePlayer(Player player);

    void setPlayers(List<Player> players);

    List<Player> getPlayers();

    void removePlayerById(int id);

    int getPageSize();

    LCDevice getDevice(String deviceCode);

    void stopAll();

    void releaseAll();
}
