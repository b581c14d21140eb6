package com.lorreno.videoview;

/**
 * A command sent down the dispatch tree. Its command type is the ID of the player it is meant
 * for; the cell window that plays for that player runs it.
 */
public abstract class BaseCommand extends PlayerEvent2 {
    private final int commandType;

    public BaseCommand(int commandType) {
        super(EventID.PLAYER_COMMAND);
        this.commandType = commandType;
    }

    public int getCommandType() {
        return commandType;
    }

    /**
     * @return true when the command was for this player and ran
     */
    public abstract boolean execute(Player player, CellWindow cellWindow);
}
