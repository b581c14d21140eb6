// Stand-in for the media engine's encrypted source (a stream that needs the device key to be
// decrypted); see GUIDE.md. It holds the key the player decrypts with.
package com.lorreno.videoview.command;

import com.lorreno.videoview.ChannelBase;

public abstract class EncryptCamera extends ChannelBase {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
