/*
 * Serializable bean with the current mode and the modes string, both kept as text with plain
 * getters and setters and no parsing.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

public class NVMMode implements Serializable {
    private String mode;
    private String modes;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getModes() {
        return modes;
    }

    public void setModes(String modes) {
        this.modes = modes;
    }

}
