/*
 * Single-method callback that receives a PlayerCommand to act on.
 */
package com.lorreno.videoview;

public interface CommandHandler {
    void handleCommand(PlayerCommand command);
}
