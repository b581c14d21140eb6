/*
 * Ends record playback on a cell window through stopRecordPlay. It returns true only when the play
 * window is present and the player's current state equals the command type.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.BaseCommand;
import com.lorreno.videoview.CellWindow;
import com.lorreno.videoview.PlayWindowUtils2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.VideoLogger;

/**
 * Stops record playback on the cell window when the player is in this command's state.
 */
public class StopRecordPlayCommand extends BaseCommand {
    public StopRecordPlayCommand(int commandType) {
        super(commandType);
    }

    @Override
    public boolean execute(Player player, CellWindow cellWindow) {
        if (PlayWindowUtils2.isPlayWindowNull(cellWindow.getPlayWindow())) {
            VideoLogger.info("StopRecordCommand",
                    "play cellWindow.getPlayWindow() == null");
            return false;
        }

        // On a state mismatch nothing is stopped and false is returned.
        if (getCommandType() == player.getCurrentState()) {
            cellWindow.stopRecordPlay();
            return true;
        }
        return false;
    }
}
