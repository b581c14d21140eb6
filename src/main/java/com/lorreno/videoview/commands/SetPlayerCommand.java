package com.lorreno.videoview.commands;

import com.lorreno.videoview.BaseCommand;
import com.lorreno.videoview.PlayerCommand;

/**
 * A command that changes the state of the player it is meant for.
 */
public abstract class SetPlayerCommand extends BaseCommand implements PlayerCommand {
    public SetPlayerCommand(int commandType) {
        super(commandType);
    }
}
