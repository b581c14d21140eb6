/*
 * Result of a mode query: a current mode, a modes string and a type, each kept as received.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

public class ModeQueryInfo implements Serializable {
    private String mode;
    /**
     * A single String, so any list of modes stays in the sender's format; nothing here splits it.
     */
    private String modes;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
