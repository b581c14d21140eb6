/*
 * A set-player command that writes one boolean state flag into the player it targets.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.CellWindow;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.commands.SetPlayerCommand;

/**
 * Sets one state flag of the player (stored as "lc.player.property.STATE_" + state).
 */
public class PlayerStateCommand extends SetPlayerCommand {
    private final int state;
    private final boolean value;

    public PlayerStateCommand(int commandType, int state, boolean value) {
        super(commandType);
        this.state = state;
        this.value = value;
    }

    @Override
    public boolean execute(Player player, CellWindow cellWindow) {
        // It runs only on the player whose current state (its player ID) equals the command type;
        // any other player is left untouched and the method returns false.
        if (getCommandType() != player.getCurrentState()) {
            return false;
        }
        // For example, state 3 with value true stores the key lc.player.property.STATE_3 as true
        // through setProperty.
        player.setProperty("lc.player.property.STATE_" + state, value);
        return true;
    }
}
