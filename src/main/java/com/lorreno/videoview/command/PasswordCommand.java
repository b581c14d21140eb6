/*
 * Implemented by play sources that also carry the device password.
 */
package com.lorreno.videoview.command;

/**
 * 带设备密码的播放源
 */
public interface PasswordCommand {
    String getPassword();
}
