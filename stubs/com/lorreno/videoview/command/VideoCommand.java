// Stand-in for the media engine's record source base (a device or cloud record that may be
// encrypted and is decrypted with the key it holds); see GUIDE.md.
package com.lorreno.videoview.command;

import com.lorreno.videoview.ChannelBase;

public abstract class VideoCommand extends ChannelBase {
    private String password;
    private boolean encrypt;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }
}
