/*
 * Stops a cell window through CellWindow.stop, passing the clear flag chosen at construction. It
 * acts only when the play window is present and the player's current state equals the command
 * type.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.BaseCommand;
import com.lorreno.videoview.CellWindow;
import com.lorreno.videoview.PlayWindowUtils2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.VideoLogger;

/**
 * Stops the cell window when the player is in this command's state.
 */
public class StopRecordCommand extends BaseCommand {
    /**
     * Handed straight to CellWindow.stop; stays false when the one-argument constructor is used.
     */
    private boolean clearOnStop = false;

    public StopRecordCommand(int commandType, boolean clearOnStop) {
        super(commandType);
        this.clearOnStop = clearOnStop;
    }

    public StopRecordCommand(int commandType) {
        super(commandType);
    }

    @Override
    public boolean execute(Player player, CellWindow cellWindow) {
        if (PlayWindowUtils2.isPlayWindowNull(cellWindow.getPlayWindow())) {
            VideoLogger.info("StopRecordCommand",
                    "stop cellWindow.getPlayWindow() == null");
            return false;
        }

        // Any state other than the command type returns false without stopping, so the caller can
        // tell the command did not apply.
        if (getCommandType() == player.getCurrentState()) {
            VideoLogger.info("apptest.StopCommand", "processStopCommand:  stop");
            cellWindow.stop(clearOnStop);
            return true;
        }
        return false;
    }
}
