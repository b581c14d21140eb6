/*
 * Turns off audio for a cell window's player and posts a sound-changed event. It acts only when
 * the play window is present and the player's current state equals this command's type; otherwise
 * it returns false.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.BaseCommand;
import com.lorreno.videoview.CellWindow;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.PlayWindowUtils2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.VideoLogger;

/**
 * Stop current play window audio
 * 
 */
public class StopAudioCommand extends BaseCommand {
    public StopAudioCommand(int commandType) {
        super(commandType);
    }

    @Override
    public boolean execute(Player player, CellWindow cellWindow) {
        if (PlayWindowUtils2.isPlayWindowNull(cellWindow.getPlayWindow())) {
            VideoLogger.info("StopAudioCommand",
                    "play cellWindow.getPlayWindow() == null");
            return false;
        }

        // The command type doubles as the state the player must be in, so a mismatch leaves the
        // player untouched and tells the caller nothing ran.
        if (getCommandType() == player.getCurrentState()) {
            // An index of -1 skips the audio property write, but the sound-changed event below is
            // still posted.
            if (cellWindow.getPlayWindowIndex() != -1) {
                player.setProperty("lc.player.property.PLAYER_AUDIO", false);
            }
            PlayerEvent playerEvent = new PlayerEvent(
                    EventID.PLAYER_SOUND_CHANGED, player.getCurrentState(),
                    cellWindow.getWinID());
            cellWindow.postEvent(playerEvent);
            return true;
        }
        return false;
    }
}
