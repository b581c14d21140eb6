// Stand-in for the media engine's encrypted source (a stream that needs the device key to be
// decrypted); see GUIDE.md. It holds the key the player decrypts with.
package com.lorreno.videoview.command;

public abstract class EncryptCamera extends VideoCommand {
}
