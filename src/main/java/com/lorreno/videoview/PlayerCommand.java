package com.lorreno.videoview;

/**
 * A command handed to a player through {@link CommandHandler#handleCommand}.
 */
public interface PlayerCommand {
    int getCommandType();
}
